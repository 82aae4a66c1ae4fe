package com.teltenex;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

/** The MediaStore of the tests: the rows added for each content URI, with the columns asked for. */
public class TestMediaStore extends ContentProvider {
	private static final Map<Uri, List<Map<String, Object>>> rows = new HashMap<>();

	/** Mounts the external storage and installs an empty MediaStore. */
	static void install() {
		rows.clear();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(TestMediaStore.class, "media");
	}

	/** Adds a row of column, value pairs; _ID is its number from 1. */
	static void add(Uri uri, Object... columnsAndValues) {
		Map<String, Object> row = new HashMap<>();
		List<Map<String, Object>> list = rows.computeIfAbsent(uri, u -> new ArrayList<>());
		row.put("_id", list.size() + 1);
		for (int i = 0; i < columnsAndValues.length; i += 2)
			row.put((String) columnsAndValues[i], columnsAndValues[i + 1]);
		list.add(row);
	}

	/** A real PNG of noise, some 180 kB, in the media folder unless name is a path. */
	static String photo(String name) throws Exception {
		File file = new File(name.startsWith("/") ? name : "/sdcard/YuTvtemp/media/" + name);
		file.getParentFile().mkdirs();
		BufferedImage image = new BufferedImage(250, 250, BufferedImage.TYPE_INT_RGB);
		Random random = new Random(name.hashCode());
		for (int x = 0; x < 250; x++)
			for (int y = 0; y < 250; y++)
				image.setRGB(x, y, random.nextInt());
		ImageIO.write(image, "png", file);
		return file.getPath();
	}

	/** A file of the given size. */
	static String file(String name, int bytes) throws Exception {
		File file = new File("/sdcard/YuTvtemp/media/" + name);
		file.getParentFile().mkdirs();
		try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
			f.setLength(bytes);
		}
		return file.getPath();
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		// Like SQLite, a number read from a text column is 0.
		MatrixCursor cursor = new MatrixCursor(projection) {
			@Override
			public int getInt(int column) {
				Object value = getString(column);
				return value != null && ((String) value).matches("-?\\d+") ? super.getInt(column) : 0;
			}
		};
		for (Map<String, Object> row : rows.getOrDefault(uri, new ArrayList<>())) {
			Object[] values = new Object[projection.length];
			for (int i = 0; i < projection.length; i++)
				values[i] = row.get(projection[i]);
			cursor.addRow(values);
		}
		return cursor;
	}

	/** The file of a row, as content://media/.../&lt;_ID&gt;. */
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		Uri table = uri.buildUpon().path(uri.getPath().substring(0, uri.getPath().lastIndexOf('/'))).build();
		Map<String, Object> row = rows.get(table).get(Integer.parseInt(uri.getLastPathSegment()) - 1);
		return ParcelFileDescriptor.open(new File((String) row.get("_data")), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return uri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
