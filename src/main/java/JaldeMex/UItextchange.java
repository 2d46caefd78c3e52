/*
 * Maps an integer language code to one of two string resources for each piece of UI text the app
 * shows, so callers switch the interface between an English and a Chinese wording without
 * Android's locale system. Every method takes the code and a Context, reads the Eng resource when
 * the code is 1 and the Ch resource for any other value, and returns it. The methods share no
 * state and can be called in any order from any code holding a Context; nothing is cached, so each
 * call reads the resource again.
 */
package JaldeMex;

import android.content.Context;

import com.it.btdataprocessapp.R;

/**
 * Holds only static lookups, so no instance is needed; each method's two resource IDs are fixed at
 * compile time, so a missing entry in R.string stops the build instead of failing at run time.
 */
public class UItextchange {
    /**
     * Connected-state label: connectedtext(1, ctx) yields the connectedEng text, while 0, 2 or -1
     * all yield connectedCh.
     */
    public static  String connectedtext(int language, Context context){
        String text1;
        // Only the value 1 selects English; unknown codes are not rejected, so every other integer
        // falls through to the Chinese branch, and the same rule repeats in each method below.
        if (language==1){
            // getString resolves through the given Context's resources, so if alternate values
            // folders define this ID the device configuration still picks among them.
            text1=context.getString(R.string.connectedEng);
        }else {
            text1=context.getString(R.string.connectedCh);
        }
        return text1;
    }
    /**
     * Label for a connection in progress, read from connectingEng or connectingCh.
     */
    public static  String connectingtext(int language,Context context){
        String text2;
        if (language==1){
            text2=context.getString(R.string.connectingEng);
        }else {
            text2=context.getString(R.string.connectingCh);
        }
        return text2;
    }
    /**
     * Text for the not-connected state, read from noconnectEng or noconnectCh.
     */
    public static  String noconnecttext(int language,Context context){
        String text3;
        if (language==1){
            text3=context.getString(R.string.noconnectEng);
        }else {
            text3=context.getString(R.string.noconnectCh);
        }
        return text3;
    }
    /**
     * Reads the disconnectingEng or disconnectingCh resource.
     */
    public static  String disconnecttext(int language,Context context){
        String text4;
        if (language==1){
            text4=context.getString(R.string.disconnectingEng);
        }else {
            text4=context.getString(R.string.disconnectingCh);
        }
        return text4;
    }
    /**
     * Receive-status text for the off state, from noreceiveEng or noreceiveCh; yesreceivetext
     * below is its counterpart.
     */
    public static  String noreceivetext(int language,Context context){
        String text5;
        if (language==1){
            text5=context.getString(R.string.noreceiveEng);
        }else {
            text5=context.getString(R.string.noreceiveCh);
        }
        return text5;
    }
    public static  String yesreceivetext(int language,Context context){
        String text6;
        if (language==1){
            text6=context.getString(R.string.yesreceiveEng);
        }else {
            text6=context.getString(R.string.yesreceiveCh);
        }
        return text6;
    }
    /**
     * Heading text for the received-data area, from receivedatatextEng or receivedatatextCh.
     */
    public static  String receivedatatext(int language,Context context){
        String text7;
        if (language==1){
            text7=context.getString(R.string.receivedatatextEng);
        }else {
            text7=context.getString(R.string.receivedatatextCh);
        }
        return text7;
    }
    /**
     * Button label pair for connecting; disconnectbuttontext below supplies the matching label for
     * the other button state.
     */
    public static  String connectbuttontext(int language,Context context){
        String text8;
        if (language==1){
            text8=context.getString(R.string.connectbuttonEng);
        }else {
            text8=context.getString(R.string.connectbuttonCh);
        }
        return text8;
    }
    public static  String disconnectbuttontext(int language,Context context){
        String text9;
        if (language==1){
            text9=context.getString(R.string.disconnectbuttonEng);
        }else {
            text9=context.getString(R.string.disconnectbuttonCh);
        }
        return text9;
    }
    /**
     * Title for the first alert dialog, from alert1titleEng or alert1titleCh.
     */
    public static  String alert1title(int language,Context context){
        String title1;
        if (language==1){
            title1=context.getString(R.string.alert1titleEng);
        }else {
            title1=context.getString(R.string.alert1titleCh);
        }
        return title1;
    }
    public static  String edittext(int language,Context context){
        String text10;
        if (language==1){
            text10=context.getString(R.string.edittextEng);
        }else {
            text10=context.getString(R.string.edittextCh);
        }
        return text10;
    }
    /**
     * Prompt read from the dontconnectedEng and dontconnectedCh IDs.
     */
    public static  String dontconnectprompt(int language,Context context){
        String text11;
        if (language==1){
            text11=context.getString(R.string.dontconnectedEng);
        }else {
            text11=context.getString(R.string.dontconnectedCh);
        }
        return text11;
    }
    /**
     * Permission prompts: this one reads applyperssionedEng or applyperssionedCh, and
     * failperssionprompt below reads the failapplyperssion pair.
     */
    public static  String applyperssionprompt(int language,Context context){
        String text12;
        if (language==1){
            text12=context.getString(R.string.applyperssionedEng);
        }else {
            text12=context.getString(R.string.applyperssionedCh);
        }
        return text12;
    }
    public static  String failperssionprompt(int language,Context context){
        String text13;
        if (language==1){
            text13=context.getString(R.string.failapplyperssionEng);
        }else {
            text13=context.getString(R.string.failapplyperssionCh);
        }
        return text13;
    }
    /**
     * Prompt for an empty receive area, from receiveareaemptyEng or receiveareaemptyCh.
     */
    public static  String dataemptyprompt(int language,Context context){
        String text14;
        if (language==1){
            text14=context.getString(R.string.receiveareaemptyEng);
        }else {
            text14=context.getString(R.string.receiveareaemptyCh);
        }
        return text14;
    }
    /**
     * fileprompt and savetoprompt each return a single word or phrase from their own pair, which
     * callers can join into a longer message.
     */
    public static  String fileprompt(int language,Context context){
        String text15;
        if (language==1){
            text15=context.getString(R.string.fileEng);
        }else {
            text15=context.getString(R.string.fileCh);
        }
        return text15;
    }
    public static  String savetoprompt(int language,Context context){
        String text16;
        if (language==1){
            text16=context.getString(R.string.savetoEng);
        }else {
            text16=context.getString(R.string.savetoCh);
        }
        return text16;
    }
    /**
     * Titles for the second alert dialog: alert2titlesave here, alert2titleshare in the method
     * that follows.
     */
    public static  String alert2savetilte(int language,Context context){
        String title2;
        if (language==1){
            title2=context.getString(R.string.alert2titlesaveEng);
        }else {
            title2=context.getString(R.string.alert2titlesaveCh);
        }
        return title2;
    }
    public static  String alert2sharetilte(int language,Context context){
        String title3;
        if (language==1){
            title3=context.getString(R.string.alert2titleshareEng);
        }else {
            title3=context.getString(R.string.alert2titleshareCh);
        }
        return title3;
    }
    /**
     * Upload status text pair: nouploadtext for the idle state and uploadingtext below for an
     * upload in progress.
     */
    public static  String nouploadtext(int language,Context context){
        String text17;
        if (language==1){
            text17=context.getString(R.string.nouploadtextEng);
        }else {
            text17=context.getString(R.string.nouploadtextCh);
        }
        return text17;
    }
    public static  String uploadingtext(int language,Context context){
        String text18;
        if (language==1){
            text18=context.getString(R.string.uploadingtextEng);
        }else {
            text18=context.getString(R.string.uploadingtextCh);
        }
        return text18;
    }
    /**
     * Label for the upload button, from uploadEng or uploadCh.
     */
    public static  String uploadbttext(int language,Context context){
        String text19;
        if (language==1){
            text19=context.getString(R.string.uploadEng);
        }else {
            text19=context.getString(R.string.uploadCh);
        }
        return text19;
    }
    /**
     * The English ID is stopuploadEng but the Chinese ID is stoploadCh; the two stems differ, so
     * renaming or searching for one does not find the other.
     */
    public static  String stopuploadbttext(int language,Context context){
        String text20;
        if (language==1){
            text20=context.getString(R.string.stopuploadEng);
        }else {
            text20=context.getString(R.string.stoploadCh);
        }
        return text20;
    }
    /**
     * Reads the connectfasleEng or connectfasleCh resource, spelled as they stand in R.string.
     */
    public static  String connectfalseprompt(int language,Context context){
        String text21;
        if (language==1){
            text21=context.getString(R.string.connectfasleEng);
        }else {
            text21=context.getString(R.string.connectfasleCh);
        }
        return text21;
    }

    /**
     * searchingprompt and endsearchprompt give the text for the start and end of a device search.
     */
    public static  String searchingprompt(int language, Context context){
        String text22;
        if (language==1){
            text22=context.getString(R.string.searchingEng);
        }else {
            text22=context.getString(R.string.searchingCh);
        }
        return text22;
    }
    public static  String endsearchprompt(int language, Context context){
        String text23;
        if (language==1){
            text23=context.getString(R.string.endsearchedEng);
        }else {
            text23=context.getString(R.string.endsearchedCh);
        }
        return text23;
    }
    /**
     * Reads ReUppromptEng or ReUppromptCh.
     */
    public static  String ReUpprompt(int language, Context context){
        String text24;
        if (language==1){
            text24=context.getString(R.string.ReUppromptEng);
        }else {
            text24=context.getString(R.string.ReUppromptCh);
        }
        return text24;
    }
    /**
     * Upload-result prompts: this one reads the datauploadSuc pair and Stopdataprompt below reads
     * the Stopdataupload pair.
     */
    public static  String dataSucprompt(int language,Context context){
        String text25;
        if (language==1){
            text25=context.getString(R.string.datauploadSucEng);
        }else {
            text25=context.getString(R.string.datauploadSucCh);
        }
        return text25;
    }
    public static  String Stopdataprompt(int language,Context context){
        String text26;
        if (language==1){
            text26=context.getString(R.string.StopdatauploadEng);
        }else {
            text26=context.getString(R.string.StopdatauploadCh);
        }
        return text26;
    }
}
