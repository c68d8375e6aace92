/*
 * Stands in for a phone's camera app and media store under Robolectric. install registers an
 * activity that resolves the image capture intent and attaches Media under the media store
 * authority. shoot, called when the run's camera step fires, writes a plain-colour JPEG to the
 * capture intent's output uri through the content resolver. That write needs the stream suppliers
 * Media.insert registers for the uri, so the app must insert a row before the camera shoots. Rows
 * live only in memory, while their files sit under external storage.
 */
package com.obvomex.tribit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The start command's phone: a camera app that answers the capture intent, and the media store it
 * saves its pictures to (rows kept in memory, files in the phone's shared storage, read and written
 * through their uris).
 */
public final class PhoneCamera {
  /**
   * Indexed by shots modulo its length, so successive pictures differ: red, blue, green, yellow,
   * then red again on the fifth.
   */
  private static final int[] COLOURS = {Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW};
  /**
   * Static, so the count runs on across every shoot and install in the process.
   */
  private static int shots;

  private PhoneCamera() {}

  /** Puts the camera app and the media store on the phone. */
  static void install(Application app) {
    ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Camera");
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
    IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
    // Implicit intents passed to startActivity carry CATEGORY_DEFAULT, so the filter needs it to
    // match the capture intent.
    capture.addCategory(Intent.CATEGORY_DEFAULT);
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);
    // Creates Media and binds it to the media store authority, so content uris under that
    // authority reach its methods.
    Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
  }

  /** The camera takes a picture (a plain colour, another one each time) into the place the capture intent names. */
  static Intent shoot(Application app, Intent capture) {
    // The uri comes from a row Media.insert made; only then can openOutputStream hand out a stream
    // for it.
    Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
    picture.eraseColor(COLOURS[shots++ % COLOURS.length]);
    try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
      picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    System.out.println("== the camera saves a picture to " + output);
    // The result carries no data; the app reads the picture back through its own output uri.
    return new Intent();
  }

  /** The media store: an inserted row gets its file, which is then written and read through its uri. */
  public static class Media extends ContentProvider {
    private final Map<Long, ContentValues> rows = new LinkedHashMap<>();

    @Override
    public boolean onCreate() {
      return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
      ContentValues row = new ContentValues(values);
      // Without RELATIVE_PATH the file goes under DCIM; with "Pictures" and display name "a.jpg"
      // it becomes external storage + "/Pictures/a.jpg".
      String folder = values.containsKey(MediaStore.MediaColumns.RELATIVE_PATH)
          ? values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) : Environment.DIRECTORY_DCIM;
      File file = new File(Environment.getExternalStorageDirectory(), folder + "/"
          + values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
      file.getParentFile().mkdirs();
      // Ids follow the row count: with two rows stored, the next insert gets id 3.
      long id = rows.size() + 1;
      row.put(MediaStore.MediaColumns._ID, id);
      row.put(MediaStore.MediaColumns.DATA, file.getPath());
      rows.put(id, row);
      Uri added = ContentUris.withAppendedId(uri, id);
      // Each stream request opens the row's file anew, so a write and a later read share the same
      // bytes on disk.
      ShadowContentResolver streams = shadowOf(getContext().getContentResolver());
      streams.registerOutputStreamSupplier(added, () -> open(() -> new FileOutputStream(file)));
      streams.registerInputStreamSupplier(added, () -> open(() -> new FileInputStream(file)));
      return added;
    }

    private interface Opener<T> {
      T open() throws IOException;
    }

    /** The file behind a row, opened as the content resolver hands it out. */
    private static <T> T open(Opener<T> opener) {
      try {
        return opener.open();
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }

    /**
     * parseId throws when the uri does not end in a numeric id, as a collection uri does; that
     * case returns null.
     */
    private ContentValues row(Uri uri) {
      try {
        return rows.get(ContentUris.parseId(uri));
      } catch (RuntimeException notOne) {
        return null;
      }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      ContentValues one = row(uri);
      // A null projection gets these default columns.
      String[] columns = projection != null ? projection : new String[] {MediaStore.MediaColumns._ID,
          MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
          MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.BUCKET_ID};
      MatrixCursor cursor = new MatrixCursor(columns);
      // A uri naming one row yields just that row; any other uri yields every row in insertion
      // order, with selection, arguments and order ignored.
      for (ContentValues row : one != null ? java.util.List.of(one) : rows.values()) {
        File file = new File(row.getAsString(MediaStore.MediaColumns.DATA));
        Object[] values = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
          // SIZE is read from the file at query time, so it counts bytes written after insert.
          values[i] = MediaStore.MediaColumns.SIZE.equals(columns[i]) ? file.length() : row.get(columns[i]);
        }
        cursor.addRow(values);
      }
      return cursor;
    }

    @Override
    public String getType(Uri uri) {
      ContentValues row = row(uri);
      return row == null ? null : row.getAsString(MediaStore.MediaColumns.MIME_TYPE);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
      ContentValues row = row(uri);
      if (row == null) {
        return 0;
      }
      // Merges the new values into the stored row in place.
      row.putAll(values);
      return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
      ContentValues row = row(uri);
      if (row == null) {
        return 0;
      }
      rows.remove(row.getAsLong(MediaStore.MediaColumns._ID));
      // Returns 1 only when the file itself was deleted, even though the row is already gone.
      return new File(row.getAsString(MediaStore.MediaColumns.DATA)).delete() ? 1 : 0;
    }
  }
}
