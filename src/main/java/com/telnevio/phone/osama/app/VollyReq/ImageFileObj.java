/*
 * Carries one image record: two ids, int record and image type codes, the image data string, a
 * file name and an approval flag. Getters exist only for data, id and type; setters cover every
 * field except IsApproved.
 */
package com.telnevio.phone.osama.app.VollyReq;

public class ImageFileObj {

    public long ImageOID;
    public long ImageRecOID;
    public int  ImageRecType;
    public String ImageData;
    public int ImageType;
    public String ImageFileName;
    /**
     * Readable and writable only through the public field.
     */
    public boolean IsApproved;



    public String getImageData() {
        return ImageData;
    }

    public long getImageOID() {
        return ImageOID;
    }

    public int getImageType() {
        return ImageType;
    }


    public void setImageData(String imageData) {
        ImageData = imageData;
    }

    public void setImageFileName(String imageFileName) {
        ImageFileName = imageFileName;
    }

    public void setImageOID(long imageOID) {
        ImageOID = imageOID;
    }

    public void setImageRecOID(long imageRecOID) {
        ImageRecOID = imageRecOID;
    }

    public void setImageRecType(int imageRecType) {
        ImageRecType = imageRecType;
    }

    public void setImageType(int imageType) {
        ImageType = imageType;
    }
}
