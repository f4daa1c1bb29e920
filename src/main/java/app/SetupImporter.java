package app;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zennenor.android.redx.rp.RpType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import kotlin.io.ByteStreamsKt;

public final class SetupImporter {
    public static final app.SetupImporter INSTANCE;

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

    private static RpType.ExportDataType detectExportType(Context context, Uri uri, boolean fromContent) {
        RpType.ExportDataType type = RpType.ExportDataType.EXPORT_DATA_TYPE_NOT_SUPPORT;
        try {
            InputStream stream;
            if (fromContent) {
                stream = context.getContentResolver().openInputStream(uri);
            } else {
                File file = new File(uri.getEncodedPath());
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

    public static String importFromIntent(Context context, Intent intent) {
        String result = "";
        if (intent != null) {
           Uri data = intent.getData();
           if (data != null) {
               String scheme = data.getScheme();
               boolean isImportable;
               if (scheme != null && scheme.compareTo("content") == 0) {
                  isImportable = true;
               } else {
                  String mimeType = intent.getType();
                  isImportable = mimeType != null && mimeType.compareTo("application/octet-stream") == 0;
               }

                if (isImportable) {
                    result = importFromUri(context, data);
               } else {
                  String path = data.getEncodedPath();
                  if (path != null && path.length() == 0) {
                     path = data.getPath();
                  }
                  if (path != null && isInsideAppData(context, new File(path))) {
                     path = null;
                  }

                  String fileName = "Setup.import." + exportTypeName(context, data, false);
                  if (path != null) {
                     try {
                        FileInputStream input = new FileInputStream(path);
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
                     } catch (IOException e) {
                        e.printStackTrace();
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

    private SetupImporter() {
    }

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
