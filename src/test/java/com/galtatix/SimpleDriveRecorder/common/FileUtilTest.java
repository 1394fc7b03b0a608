/*
 * Exercises FileUtil on real files in a JUnit temporary folder that each test gets empty. The
 * write, read and names helpers create UTF-8 files with their parent folders, read them back, and
 * turn found files into sorted root-relative paths. The tests cover moving, whole, appending and
 * tail copying, deleting, regex search and quiet closing.
 */
package com.galtatix.SimpleDriveRecorder.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String write(String relative, String text) throws Exception {
		File f = new File(tmp.getRoot(), relative);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f.getPath();
	}

	private static String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * Sorting makes the assertions independent of the order in which searchFiles returns files.
	 */
	private List<String> names(List<File> files) {
		List<String> names = new ArrayList<String>();
		for (File f : files) names.add(tmp.getRoot().toPath().relativize(f.toPath()).toString());
		Collections.sort(names);
		return names;
	}

	@Test
	public void moveFileCreatesTheTargetFolder() throws Exception {
		String src = write("a.txt", "move me");
		String dst = tmp.getRoot() + "/new/deeper/b.txt";
		FileUtil.moveFile(src, dst);
		assertFalse(new File(src).exists());
		assertEquals("move me", read(dst));
	}

	@Test
	public void moveFileThatCannotWriteTheTargetThrowsAndKeepsTheData() throws Exception {
		String src = write("a.txt", "keep me");
		// A folder at the target path cannot be opened for writing, which is what makes the move
		// fail.
		String dst = tmp.newFolder("taken").getPath();
		try {
			FileUtil.moveFile(src, dst);
			fail("moved onto a folder");
		} catch (FileNotFoundException expected) {
		}
		// The text is expected under the source path plus ".tmp", so a failed move must leave the
		// data there.
		assertEquals("keep me", read(src + ".tmp"));
	}

	@Test
	public void copyFileWholeAppendingAndTail() throws Exception {
		String src = write("src.txt", "0123456789");
		String dst = tmp.getRoot() + "/out/dst.txt";
		FileUtil.copyFile(src, dst);
		assertEquals("0123456789", read(dst));
		FileUtil.copyFile(src, dst, true);
		assertEquals("01234567890123456789", read(dst));
		// A length of 4 keeps the last four of the ten bytes, offsets 6 to 9, and overwrites dst
		// instead of appending.
		FileUtil.copyFile(src, dst, 4);
		assertEquals("6789", read(dst));
		// Asking for more bytes than the file has copies it whole, replacing the 20 characters
		// left by the append.
		FileUtil.copyFile(src, dst, 20);
		assertEquals("0123456789", read(dst));
		assertEquals("0123456789", read(src));
	}

	@Test
	public void deleteFileReportsWhetherItRemovedOne() throws Exception {
		String f = write("gone.txt", "x");
		assertTrue(FileUtil.deleteFile(f));
		// Nothing is left to delete, so the call returns false rather than throwing.
		assertFalse(FileUtil.deleteFile(f));
	}

	@Test
	public void searchFilesMatchesWholeNamesWithAndWithoutSubFolders() throws Exception {
		write("20260101_000000.jpg", "");
		// The leading x keeps this file out of the results, showing the pattern must match the
		// whole name.
		write("x20260101_000001.jpg", "");
		write("notes.txt", "");
		write("sub/20260101_000002.jpg", "");
		write("sub/deep/20260101_000003.jpg", "");
		String dir = tmp.getRoot().getPath();
		String jpg = "\\d{8}_\\d{6}\\.jpg";
		assertEquals("[20260101_000000.jpg]", names(FileUtil.searchFiles(dir, jpg, false)).toString());
		assertEquals("[20260101_000000.jpg, sub/20260101_000002.jpg, sub/deep/20260101_000003.jpg]",
				names(FileUtil.searchFiles(dir, jpg, true)).toString());
		// The root holds three files and one folder, and a null pattern is expected to return
		// exactly three entries.
		assertEquals(3, FileUtil.searchFiles(dir, null, false).size());
		// A missing folder yields an empty list, not an exception.
		assertTrue(FileUtil.searchFiles(dir + "/missing", jpg, true).isEmpty());
	}

	@Test
	public void closeQuietlyIgnoresNullAndClosedStreams() throws Exception {
		String f = write("c.txt", "x");
		InputStream in = new FileInputStream(f);
		OutputStream out = new FileOutputStream(f, true);
		// Closing each stream twice shows a repeated close is ignored.
		FileUtil.closeQuietly(in);
		FileUtil.closeQuietly(in);
		FileUtil.closeQuietly(out);
		FileUtil.closeQuietly(out);
		FileUtil.closeQuietly((InputStream) null);
		FileUtil.closeQuietly((OutputStream) null);
		try {
			in.read();
			fail("input still open");
		} catch (IOException closed) {
		}
		try {
			out.write(1);
			fail("output still open");
		} catch (IOException closed) {
		}
	}
}
