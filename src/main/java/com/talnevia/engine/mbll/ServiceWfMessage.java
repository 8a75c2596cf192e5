package com.talnevia.engine.mbll;

/**
 * Mutable holder with no synchronization; every field can be changed after construction.
 */
public class ServiceWfMessage {

    private boolean isBoMessage;
    private String boName;
    private String message;
    /**
     * The explicit false matches the default for a boolean field.
     */
    private boolean isAdoptarAvailable = false;
    /**
     * Reads as 0 until setAdopterType is called.
     */
    private byte adopterType;
    private boolean multiResponse;
    
    /**
     * Starts true, so a new message reports a closed socket until setSocketClosed(false) is
     * called.
     */
    private boolean isSocketClosed = true;

    /**
     * @return the isSocketClosed
     */
    public boolean isSocketClosed() {
        return isSocketClosed;
    }

    /**
     * @param isSocketClosed the isSocketClosed to set
     */
    public void setSocketClosed(boolean isSocketClosed) {
        this.isSocketClosed = isSocketClosed;
    }

    /**
     * @return the multiResponse
     */
    public boolean isMultiResponse() {
        return multiResponse;
    }

    /**
     * @param multiResponse the multiResponse to set
     */
    public void setMultiResponse(boolean multiResponse) {
        this.multiResponse = multiResponse;
    }

    /**
     * @return the isBoMessage
     */
    public boolean isBoMessage() {
        return isBoMessage;
    }

    /**
     * @param isBoMessage the isBoMessage to set
     */
    public void setBoMessage(boolean isBoMessage) {
        this.isBoMessage = isBoMessage;
    }

    /**
     * @return the boName
     */
    public String getBoName() {
        return boName;
    }

    /**
     * @param boName the boName to set
     */
    public void setBoName(String boName) {
        this.boName = boName;
    }

    /**
     * @return the message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @param message the message to set
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * @return the isAdoptarAvailable
     */
    public boolean isAdoptarAvailable() {
        return isAdoptarAvailable;
    }

    /**
     * @param isAdoptarAvailable the isAdoptarAvailable to set
     */
    public void setAdoptarAvailable(boolean isAdoptarAvailable) {
        this.isAdoptarAvailable = isAdoptarAvailable;
    }

    /**
     * @return the adopterType
     */
    public byte getAdopterType() {
        return adopterType;
    }

    /**
     * @param adopterType the adopterType to set
     */
    public void setAdopterType(byte adopterType) {
        this.adopterType = adopterType;
    }
}
