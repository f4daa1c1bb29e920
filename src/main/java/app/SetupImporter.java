/*
 * Copies a setup export received through an Intent into the app's private files, then reads device
 * records out of it. importFromIntent sends content URIs and octet-stream data through the content
 * resolver and treats other URIs as file paths outside the app's own data directory. Either way
 * the copy is named "Setup.import." plus a type tag, found by scanning the source's lines for a
 * known marker. decryptSetupFile turns such a file into devices through RjUtil and blocks on a
 * latch until the library's callback answers.
 */
package app;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zennenor.android.redx.rp.RpStruct;
import com.zennenor.android.redx.rp.RpType;
import com.zennenor.android.redx.util.RjUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.io.ByteStreamsKt;

public final class SetupImporter {
    public static final app.SetupImporter INSTANCE;

    /**
     * Turns the detected type into the tag used in the copied file's name; any other type gives
     * notsupport.
     */
    private static String exportTypeName(Context context, Uri uri, boolean fromContent) {
        RpType.ExportDataType type = detectExportType(context, uri, fromContent);
        String name;
      switch (type) {
         case EXPORT_DATA_TYPE_RM5:
            name = "rm5data";
            break;
         case EXPORT_DATA_TYPE_RM3:
            name = "rm3data";
            break;
         case EXPORT_DATA_TYPE_PC:
            name = "pcdata";
            break;
         default:
            name = "notsupport";
      }

        return name;
    }

    /**
     * Stops at the first line holding a known marker, and within a line the RM5 check comes before
     * PC, then RM3. Returns NOT_SUPPORT when the source can't be opened, is missing, lies inside
     * app data or has no marker.
     */
    private static RpType.ExportDataType detectExportType(Context context, Uri uri, boolean fromContent) {
        RpType.ExportDataType type = RpType.ExportDataType.EXPORT_DATA_TYPE_NOT_SUPPORT;
        try {
            InputStream stream;
            if (fromContent) {
                stream = context.getContentResolver().openInputStream(uri);
            } else {
                // A null path makes new File throw NullPointerException, which the catch turns
                // into NOT_SUPPORT.
                File file = new File(uri.getPath());
                if (file.exists() && !isInsideAppData(context, file)) {
                    stream = new FileInputStream(file);
                } else {
                    stream = null;
                }
            }

            if (stream != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }

                    if (line.contains("__RAS_MOBILE_DATA__")) {
                        type = RpType.ExportDataType.EXPORT_DATA_TYPE_RM5;
                        break;
                    }

                    if (line.contains("IDIS.G2C.DeviceInformationFile")) {
                        type = RpType.ExportDataType.EXPORT_DATA_TYPE_PC;
                        break;
                    }

                    if (line.startsWith("KEY_Version")) {
                        type = RpType.ExportDataType.EXPORT_DATA_TYPE_RM3;
                        break;
                    }
                }
                reader.close();
                stream.close();
                return type;
            }
        } catch (Exception e) {
            type = RpType.ExportDataType.EXPORT_DATA_TYPE_NOT_SUPPORT;
        }
        return type;
    }

    /**
     * Returns the name of the file written to the app's files directory, or an empty string when
     * the intent has no data, the path is refused or copying fails.
     */
    public static String importFromIntent(Context context, Intent intent) {
        String result = "";
        if (intent != null) {
           Uri data = intent.getData();
           if (data != null) {
               String scheme = data.getScheme();
               boolean isImportable;
               // A content scheme or an octet-stream MIME type goes through the content resolver;
               // anything else is read as a plain file path.
               if (scheme != null && scheme.compareTo("content") == 0) {
                  isImportable = true;
               } else {
                  String mimeType = intent.getType();
                  isImportable = mimeType != null && mimeType.compareTo("application/octet-stream") == 0;
               }

                if (isImportable) {
                    result = importFromUri(context, data);
               } else {
                  String path = data.getPath();
                  if (path != null && path.length() == 0) {
                     path = data.getPath();
                  }
                  // A path that resolves into the app's own data directory is refused, so an
                  // intent cannot make the app copy its private files.
                  if (path != null && isInsideAppData(context, new File(path))) {
                     path = null;
                  }

                  // The type is detected from the source before copying; a refused path still
                  // builds a name, but nothing is written and no name is returned.
                  String fileName = "Setup.import." + exportTypeName(context, data, false);
                  if (path != null) {
                     try {
                        FileInputStream input = new FileInputStream(path);
                        // Mode 0 replaces any earlier import that has the same type tag.
                        FileOutputStream output = context.openFileOutput(fileName, 0);
                        byte[] chunk = new byte[1024];
                        int read;
                        while((read = input.read(chunk)) > 0) {
                            output.write(chunk, 0, read);
                        }
                        output.close();
                        input.close();
                     } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        path = null;
                     } catch (IOException e) {
                        e.printStackTrace();
                        path = null;
                     }
                  }

                  if (path != null) {
                     result = fileName;
                  }
               }
           }
        }

        return result;
    }

    /**
     * Opens the source twice: here for the copy and inside exportTypeName for detection. The whole
     * stream is read into memory before writing, and an empty string comes back when the resolver
     * returns null or an IOException occurs.
     */
    public static String importFromUri(Context context, Uri uri) {
        try {
            ContentResolver resolver = context.getContentResolver();
            InputStream input = resolver.openInputStream(uri);
            if (input != null) {
              int mode = 0;
              String fileName = "Setup.import." + INSTANCE.exportTypeName(context, uri, true);
              FileOutputStream output = context.openFileOutput(fileName, mode);
              byte[] bytes = ByteStreamsKt.readBytes(input);
              int length = bytes.length;
              if (length >= 0) {
                 output.write(bytes);
              }

              output.close();
              input.close();
              return fileName;
           }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * The devices of an imported setup file (filesDir path): an RM5 file is the mark and the export text
     * encrypted with the user's password, a PC client's file is read by the library. Null on a wrong password.
     * Called off the main thread: the library answers on the main looper.
     */
    public static List<RpStruct.DeviceInfo> decryptSetupFile(String path, String password, boolean isPc) {
        // The callback stores its list here; AtomicReference makes that write visible to the
        // waiting thread.
        final AtomicReference<List<RpStruct.DeviceInfo>> devices = new AtomicReference<>();
        // Counted down once by whichever callback runs.
        final CountDownLatch received = new CountDownLatch(1);
        if (isPc) {
            RjUtil.getInstance().getWindowExportData(path, password, data -> {
                // A result with no devices leaves the reference null.
                if (data != null && data.getDevicesCount() > 0) {
                    devices.set(data.getDevicesList());
                }
                received.countDown();
            });
        } else {
            String mark = "__RAS_MOBILE_DATA__";
            String text;
            try {
                FileInputStream input = new FileInputStream(path);
                // The whole file is read as UTF-8 and trimmed, so whitespace around the outer mark
                // does not matter.
                text = new String(ByteStreamsKt.readBytes(input), StandardCharsets.UTF_8).trim();
                input.close();
            } catch (IOException e) {
                return null;
            }
            // The outer mark is optional; text without it is decrypted whole.
            if (text.startsWith(mark)) {
                text = text.substring(mark.length());
            }
            String plain = RjUtil.getInstance().decryptByAES256(text, password);
            // The decrypted text must itself start with the mark, which is how a wrong password is
            // detected; the converter is then never called.
            if (plain == null || !plain.startsWith(mark)) {
                return null;
            }
            RjUtil.getInstance().requestConvertToMobileExportData(plain.substring(mark.length()), data -> {
                if (data != null && data.hasData()) {
                    devices.set(data.getData().getDevicesList());
                }
                received.countDown();
            });
        }
        try {
            // The result of await is ignored: after 10 seconds without an answer, devices.get() is
            // null unless a late callback has already set it.
            received.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            return null;
        }
        return devices.get();
    }

    private SetupImporter() {
    }

    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved first. The data
     * directory itself, or anything below it after a separator, counts as inside, while a sibling
     * such as dataDir plus "x" does not. If resolving fails, the file is treated as inside and
     * refused.
     */
    private static boolean isInsideAppData(Context context, File file) {
        try {
            String base = new File(context.getApplicationInfo().dataDir).getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    static {
        SetupImporter instance = new SetupImporter();
        INSTANCE = instance;
    }
}
