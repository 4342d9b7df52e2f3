/*
 * An abstract file message body that keeps an inner lytObject, inherited from LYTMessageBody,
 * whose class is picked from the constructor arguments. The name and local path accessors cast
 * lytObject and delegate to it, while the remote URL is kept on this wrapper.
 */
package com.belritor.lyt.chat.bean.msg;

public abstract class LYTFileMessageBody extends LYTMessageBody {

    private String remoteUrl;
    private String localUrl;

    // type: 1 图片, 4 语音, 5 文件
    public LYTFileMessageBody(String path, int type) {
        // Type codes: 1 builds an image body, 4 a voice body and 5 a normal file body; any other
        // value leaves lytObject at its inherited value.
        switch (type) {
            case 1:
                lytObject = new LYTZImageMessageBody(path);
                break;
            case 4:
                lytObject = new LYTZVoiceMessageBody(path);
                break;
            case 5:
                lytObject = new LYTZNormalFileMessageBody(path);
                break;
            default:
        }
    }

    public LYTFileMessageBody(String file) {
        lytObject = new LYTZFileMessageBody(file);
    }

    public LYTFileMessageBody(LYTZFileMessageBody lytObject) {
        this.lytObject = lytObject;
    }

    public String getFileName() {
        // The cast throws ClassCastException if lytObject is not a LYTZFileMessageBody.
        return ((LYTZFileMessageBody) lytObject).getDisplayName();
    }

    public void setFileName(String fileName) {
        ((LYTZFileMessageBody) this.lytObject).setDisplayName(fileName);
    }

    public String getLocalUrl() {
        return ((LYTZFileMessageBody) lytObject).getLocalUrl();
    }

    public void setLocalUrl(String localUrl) {
        ((LYTZFileMessageBody) lytObject).setLocalPath(localUrl);
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    /**
     * Casts to LYTZNormalFileMessageBody, so this works only when lytObject holds that type, e.g.
     * a body built with type 5.
     */
    public void setName(String name) {
        ((LYTZNormalFileMessageBody) lytObject).setFileName(name);
    }



    public String getRemoteUrl(){
        return remoteUrl;
    }

}
