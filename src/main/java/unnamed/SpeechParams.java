/*
 * Holds the synthesis settings read by SpeechSynthesizer and its playback threads. applyParams
 * fills it from key/value strings, and setDefaultParams resets most fields but leaves mscRole,
 * webCache and webCacheCount as last set, so those carry over between texts. Speed and pitch are
 * stored already scaled, so their getters return the engine value, not the value passed in.
 */
package unnamed;

class SpeechParams {
    final SpeechSynthesizer synthesizer;
    private int roleCn;
    private int roleEn;
    private int effect;
    private int speed;
    private int pitch;
    private int reserved;
    /**
     * 1 sends a text to the MSC engine, any other value to Aisound.
     */
    private int type;
    /**
     * 0 makes the player write audio to the WAV cache used for replaying a repeated text.
     */
    private int webCache;
    private int webCacheCount;
    private String mscRole;
    private int readNumber;
    private int stream;
    /**
     * Milliseconds before the MSC timeout fires; 0 or less sets no timer.
     */
    private int webTimeOut;

    public SpeechParams(SpeechSynthesizer synthesizer) {
        this.synthesizer = synthesizer;
        this.roleCn = 0;
        this.roleEn = 0;
        this.effect = 0;
        // Set raw here, unscaled; setDefaultParams later stores the scaled value.
        this.speed = 0;
        this.pitch = 0;
        this.reserved = 0;
        this.type = 0;
        this.webCache = 0;
        this.webCacheCount = 1;
        this.mscRole = "vixy";
        this.readNumber = -1;
        this.stream = 3;
        this.webTimeOut = 0;
    }

    public int getRoleCn() {
        return this.roleCn;
    }

    public void setRoleCn(int roleCn) {
        this.roleCn = roleCn;
    }

    public void setMscRole(String mscRole) {
        this.mscRole = mscRole;
    }

    public int getRoleEn() {
        return this.roleEn;
    }

    public void setRoleEn(int roleEn) {
        this.roleEn = roleEn;
    }

    public int getEffect() {
        return this.effect;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    public int getSpeed() {
        return this.speed;
    }

    // maps a 0..100 value onto the engine's signed 16-bit range
    public void setSpeed(int speed) {
        // For example, 0 gives -32768, 50 gives -18 and 100 gives 32732.
        this.speed = speed * 655 - 32768;
    }

    public int getPitch() {
        return this.pitch;
    }

    // maps a 0..100 value onto the engine's signed 16-bit range
    public void setPitch(int pitch) {
        this.pitch = pitch * 655 - 32768;
    }

    public int getStream() {
        return this.stream;
    }

    public void setStream(int stream) {
        this.stream = stream;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMscRole() {
        return this.mscRole;
    }

    public void setWebCache(int cache) {
        this.webCache = cache;
    }

    public int getWebCache() {
        return this.webCache;
    }

    public void setWebCacheCount(int count) {
        this.webCacheCount = count;
    }

    public int getWebTimeOut() {
        return this.webTimeOut;
    }

    public void setWebTimeOut(int webTimeOut) {
        this.webTimeOut = webTimeOut;
    }

    public int getReadNumber() {
        return this.readNumber;
    }

    public void setReadNumber(int readNumber) {
        this.readNumber = readNumber;
    }
}
