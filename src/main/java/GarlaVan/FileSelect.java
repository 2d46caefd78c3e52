package GarlaVan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class FileSelect
{


   public static void openFilePicker(Activity activity, int num)
    {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        activity.startActivityForResult(intent, num);
    }

    public static  void loadfile(ArrayList<String> srclist, Uri uri, Context context) throws IOException {


        // srclist is cleared first, so its old contents are replaced rather than appended to.
        srclist.clear();
        InputStream inputStream = null;
        try
        {
            inputStream = context.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
            throw e;
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        String line;
        int rownum =1;
   boolean blplus=true;
   boolean blheader=true;
   boolean block=true;
   boolean blwx=true;
   boolean blold=true;
        while ((line = reader.readLine()) != null)
        {
            // The first line identifies the file format
            if(rownum==1)
            {
                // Any of these four checks that switches a flag off disables space removal. A
                // first line such as "ab\tcd" disables it and also turns every tab in the file
                // into a comma.
                if(line.startsWith("00NMSDR33"))
                {
                    blold=false;
                   block=false;
                }
                if(line.length()>=7&&line.charAt(6)=='+')
                {
                    blplus=false;
                }
                if(line.startsWith("HEADER"))
                {
                    blheader=false;
                }
                if(line.contains("\t")&&!line.contains(","))
                {
                    blwx=false;
                }
            }

           // Spaces are stripped only when no special format was detected
           if(block&&blplus&&blheader&&blwx)
           {

               line = line.replaceAll(" ", "");


           }
            if(blwx==false)
            {
                line = line.replaceAll("\t", ",");

            }
            // "00NMSDR33" files skip the first four lines
            if(rownum==5)
            {
                // A file that starts with 00NMSDR33 but has fewer than five lines yields an empty
                // list.
                blold=true;
            }
          if(blold)
          {
                Log.d("lllll",line);
                srclist.add(line);
            }
            rownum++;
        }
        inputStream.close();
        reader.close();

    }
}
