/*
 * Relabels the main screen's text views and buttons when the language flag changes: 1 switches to
 * English resources, 0 to Chinese, and any other value changes nothing. Fixed captions are set
 * unconditionally. Views whose text reflects current state (connection status, version, connect
 * and upload buttons, receive and upload labels) are translated only when their present text
 * matches a known string of the other language, so the state they show carries over instead of
 * being reset. Text sizes are reapplied with each change.
 */
package JaldeMex;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.it.btdataprocessapp.R;

public class UIlanguage {

    /**
     * context resolves the resource strings that current texts are compared against; for laugu 0
     * or 1 every view parameter is read or written, so none may be null.
     */
    public static void UIlanguagechange(Context context,int laugu,
                                        TextView appname,TextView languagetext ,TextView instrumentletext,TextView checkstatus
                                       ,TextView version,TextView receivedatatext,TextView connectdevice,
                                        TextView paireddevicetext,TextView dataareatext,TextView uploadtext
            ,Button connectbutton,Button receivebutton,Button clearbutton
            ,Button savebutton,Button sharebutton,Button scanbutton, Button upbutton
    )
    {
       if(laugu==1)
       {
            appname.setText(R.string.app_nameEng);
           appname.setTextSize(20);

           languagetext.setText(R.string.languagetextEng);
           languagetext.setTextSize(20);
           instrumentletext.setText( R.string.exportinstrumenttypetextEng);
           instrumentletext.setTextSize(20);

           // Exact status strings are compared first. Only text matching none of them reaches the
           // colon form below, and text matching nothing at all keeps its language and size.
           if( checkstatus.getText().toString().equals(context.getString(R.string.noconnectCh)))
           {
               checkstatus.setText(R.string.noconnectEng);
               checkstatus.setTextSize(20);

           }
           else if( checkstatus.getText().toString().equals(context.getString(R.string.connectingCh)))
           {
               checkstatus.setText(R.string.connectingEng);
               checkstatus.setTextSize(20);

           }
           else if( checkstatus.getText().toString().equals(context.getString(R.string.connectedCh)))
           {
               checkstatus.setText(R.string.connectedEng);
               checkstatus.setTextSize(20);

           }
           else if( checkstatus.getText().toString().equals(context.getString(R.string.disconnectingCh)))
           {
               checkstatus.setText(R.string.disconnectingEng);
               checkstatus.setTextSize(20);

           }

           else if(checkstatus.getText().toString().contains(":"))
           {
               // Only a connected status with a suffix is rebuilt here. It becomes the English
               // connected text, a colon, and parts[1], which is the text after the first colon up
               // to any second one. Other prefixed statuses stay unchanged.
               String[] parts = checkstatus.getText().toString().split(":");
               if (parts[0].equals(context.getString(R.string.connectedCh)))
               {
                   checkstatus.setText(context.getString(R.string.connectedEng)+":"+parts[1]);
                   checkstatus.setTextSize(20);
               }
           }

           // Version text is recognised when its part before the first colon is the literal
           // "Version" or "版本". The new text is the AboutEng resource followed directly by the
           // remainder; no colon is inserted here.
           if( version.getText().toString().split(":")[0].equals("Version"))
           {
               String vertext= version.getText().toString().split(":")[1];
               version.setText(context.getString(R.string.AboutEng)+vertext);
               version.setTextSize(20);
           }
           else if( version.getText().toString().split(":")[0].equals("版本"))
           {
               String vertext= version.getText().toString().split(":")[1];
               version.setText(context.getString(R.string.AboutEng)+vertext);
               version.setTextSize(20);
           }

            // connectbutton shows either connect or disconnect depending on state, so the matching
            // English label is picked instead of a fixed one. In this branch buttons use size 16
            // and labels 20.
            if(connectbutton.getText().toString().equals(context.getString(R.string.connectbuttonCh)))
            {
                connectbutton.setText(R.string.connectbuttonEng);
                connectbutton.setTextSize(16);
            }
            else if(connectbutton.getText().toString().equals(context.getString(R.string.disconnectbuttonCh)))
            {
                connectbutton.setText(R.string.disconnectbuttonEng);
                connectbutton.setTextSize(16);
            }
            // "X:" splits to one part because trailing empties are dropped, so it gets the bare
            // English label; "X:12" gets "12" appended directly to the label. Text without a colon
            // is left alone.
            if( receivedatatext.getText().toString().contains(":"))
            {
                String[] timtext= receivedatatext.getText().toString().split(":");
                if(timtext.length==1)
                {
                    receivedatatext.setText(R.string.receivedatatextEng);
                    receivedatatext.setTextSize(20);
                }
                else
                {
                    receivedatatext.setText(context.getString(R.string.receivedatatextEng)+timtext[1]);
                    receivedatatext.setTextSize(20);
                }
            }

            // Only the nouploadtextCh and uploadingtextCh texts are mapped; any other upload text
            // keeps its language and size.
            if( uploadtext.getText().toString().equals(context.getString(R.string.nouploadtextCh)))
            {
                uploadtext.setTextSize(20);

                uploadtext.setText(R.string.nouploadtextEng);
            }
            else if( uploadtext.getText().toString().equals(context.getString(R.string.uploadingtextCh)))
            {
                uploadtext.setTextSize(20);

                uploadtext.setText(R.string.uploadingtextEng);
            }



           // The captions below carry no state, so they are overwritten whatever they showed
           // before.
           connectdevice.setText(R.string.connectdevicetextEng);
           connectdevice.setTextSize(20);


           paireddevicetext.setText(R.string.paireddevicetextEng);
           paireddevicetext.setTextSize(20);


           dataareatext.setText(R.string.dataareatextEng);
           dataareatext.setTextSize(20);


           receivebutton.setText(R.string.receivenuttonEng);
           receivebutton.setTextSize(16);


           clearbutton.setText(R.string.clearbuttonEng);
           clearbutton.setTextSize(16);


           savebutton.setText(R.string.savebuttonEng);
           savebutton.setTextSize(16);


           sharebutton.setText(R.string.sharebuttonEng);
           sharebutton.setTextSize(16);


           scanbutton.setText(R.string.scanningbuttonEng);
           scanbutton.setTextSize(16);

            // upbutton switches between two labels; the Chinese stop resource is named stoploadCh,
            // while the English one is stopuploadEng.
            if(upbutton.getText().toString().equals(context.getString(R.string.uploadCh)))
            {
                upbutton.setText(R.string.uploadEng);
                upbutton.setTextSize(16);
            }
            else if(upbutton.getText().toString().equals(context.getString(R.string.stoploadCh)))
            {
                upbutton.setText(R.string.stopuploadEng);
                upbutton.setTextSize(16);
            }

       }
       else if(laugu==0)
       {

           // Mirror of the English branch, except that every button set here gets size 20 instead
           // of 16.
           appname.setText(R.string.app_nameCh);
           appname.setTextSize(20);

           languagetext.setText(R.string.languagetextCh);
           languagetext.setTextSize(20);
           instrumentletext.setText(R.string.exportinstrumenttypetextCh);
           instrumentletext.setTextSize(20);


           if( checkstatus.getText().toString().equals(context.getString(R.string.noconnectEng)))
           {
               checkstatus.setText(R.string.noconnectCh);
               checkstatus.setTextSize(20);

           }
           else if( checkstatus.getText().toString().equals(context.getString(R.string.connectingEng)))
           {
               checkstatus.setText(R.string.connectingCh);
               checkstatus.setTextSize(20);

           }
           else if( checkstatus.getText().toString().equals(context.getString(R.string.connectedEng)))
           {
               checkstatus.setText(R.string.connectedCh);
               checkstatus.setTextSize(20);

           }
           else if( checkstatus.getText().toString().equals(context.getString(R.string.disconnectingEng)))
           {
               checkstatus.setText(R.string.disconnectingCh);
               checkstatus.setTextSize(20);

           }
           else if(checkstatus.getText().toString().contains(":"))
           {
               // Same rebuild as in the English branch with the prefixes swapped; a status whose
               // prefix is not the English connected text is left unchanged.
               String[] parts = checkstatus.getText().toString().split(":");

               if (parts[0].equals(context.getString(R.string.connectedEng)) )
               {
                   checkstatus.setText(context.getString(R.string.connectedCh)+":"+parts[1]);
                   checkstatus.setTextSize(20);
               }

           }

           // This branch accepts "Version" or "关于" as the prefix, rather than "版本", and puts the
           // AboutCh resource in front of the remainder.
           if( version.getText().toString().split(":")[0].equals("Version"))
           {
               String vertext= version.getText().toString().split(":")[1];

               version.setText(context.getString(R.string.AboutCh)+vertext);
               version.setTextSize(20);
           }
           else if( version.getText().toString().split(":")[0].equals("关于"))
           {
               String vertext= version.getText().toString().split(":")[1];
               version.setText(context.getString(R.string.AboutCh)+vertext);
               version.setTextSize(20);
           }
           if(connectbutton.getText().toString().equals(context.getString(R.string.connectbuttonEng)))
           {

               connectbutton.setText(R.string.connectbuttonCh);
               connectbutton.setTextSize(20);
           }
           else if(connectbutton.getText().toString().equals(context.getString(R.string.disconnectbuttonEng)))
           {

               connectbutton.setText(R.string.disconnectbuttonCh);
               connectbutton.setTextSize(20);
           }

           if( receivedatatext.getText().toString().contains(":"))
           {
               // Same colon handling as in the English branch, appending the remainder to the
               // Chinese label.
               String[] timtext= receivedatatext.getText().toString().split(":");
               if(timtext.length==1)
               {
                   receivedatatext.setText(R.string.receivedatatextCh);
                   receivedatatext.setTextSize(20);
               }
               else
               {
                   receivedatatext.setText(context.getString(R.string.receivedatatextCh)+timtext[1]);
                   receivedatatext.setTextSize(20);
               }

           }

           if( uploadtext.getText().toString().equals(context.getString(R.string.nouploadtextEng)))
           {
               uploadtext.setTextSize(20);

               uploadtext.setText(R.string.nouploadtextCh);
           }
           else if( uploadtext.getText().toString().equals(context.getString(R.string.uploadingtextEng)))
           {
               uploadtext.setTextSize(20);

               uploadtext.setText(R.string.uploadingtextCh);
           }




           connectdevice.setText(R.string.connectdevicetextCh);
           connectdevice.setTextSize(20);


           paireddevicetext.setText(R.string.paireddevicetextCh);
           paireddevicetext.setTextSize(20);


           dataareatext.setText(R.string.dataareatextCh);
           dataareatext.setTextSize(20);


           receivebutton.setText(R.string.receivenuttonCh);
           receivebutton.setTextSize(20);


           clearbutton.setText(R.string.clearbuttonCh);
           clearbutton.setTextSize(20);


           savebutton.setText(R.string.savebuttonCh);
           savebutton.setTextSize(20);


           sharebutton.setText(R.string.sharebuttonCh);
           sharebutton.setTextSize(20);


           scanbutton.setText(R.string.scanningbuttonCh);
           scanbutton.setTextSize(20);


           // Only the two English upload-button labels are mapped back; if upbutton shows anything
           // else, its text and size stay unchanged.
           if(upbutton.getText().toString().equals(context.getString(R.string.uploadEng)))
           {
               upbutton.setText(R.string.uploadCh);
               upbutton.setTextSize(20);
           }
           else if(upbutton.getText().toString().equals(context.getString(R.string.stopuploadEng)))
           {
               upbutton.setText(R.string.stoploadCh);
               upbutton.setTextSize(20);
           }

       }

    }
}
