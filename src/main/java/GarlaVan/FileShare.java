/*
 * Saves text to a file and offers it to other apps through the system share chooser. FileStore
 * writes verbatim under a BlueToothAssistant folder at the external storage root. CsvfileStore
 * writes normalised comma rows into the app's external files directory. SystemShare sends
 * whichever file the last store call recorded in the file field, so a store must come before it.
 */
package GarlaVan;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FileShare {
    private Context context;
    private File file;
    private String filename;

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public File getFile() {
        return file;
    }


    public FileShare(Context context) {

        this.context = context;
    }

    public void FileStore(String string) throws IOException {
        File fol = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "BlueToothAssistant");
        if (fol.exists()) {
            Log.d("ss", "ss");
        } else if (fol.mkdir()) {
            Log.d("ss", "ss");
        } else {
            Log.d("ss", "ss");
        }
        file = new File(fol, filename);
        FileWriter fileWriter = new FileWriter(file, false);
        fileWriter.write(string);
        fileWriter.flush();
        fileWriter.close();
    }


    public void CsvfileStore(String string) throws IOException {
        // Unlike FileStore, this needs context and uses the app-specific directory; rows are
        // rebuilt so that trailing empty cells are dropped and each row ends in CRLF.
        file = new File(context.getExternalFilesDir(null), filename);
        FileWriter fileWriter = new FileWriter(file, false);
        String[] lines = string.split("\\r\\n");
        for (String line : lines) {

            String[] cells = line.split(",");
            for (int i = 0; i < cells.length; i++) {

                fileWriter.write(cells[i]);
                if (i < cells.length - 1) {

                    fileWriter.write(",");
                }
            }

            fileWriter.write("\r\n");
        }
        fileWriter.flush();
        fileWriter.close();

    }

    public void SystemShare() {
        // getUriForFile needs a FileProvider declared with authority packageName + ".provider"
        // whose paths cover this file, otherwise it throws IllegalArgumentException. The read
        // grant lets the receiving app open the content Uri.
        Uri fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            context.startActivity(Intent.createChooser(intent, "Share file using"));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, "No suitable app found to share this file.", Toast.LENGTH_SHORT).show();
        }
    }

}
