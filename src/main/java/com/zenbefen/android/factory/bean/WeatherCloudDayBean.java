package com.zenbefen.android.factory.bean;

/**
 * One day of the cloud weather reply: lowest and highest temperature (degrees as text) and the
 * daytime condition text.
 */
public class WeatherCloudDayBean {

    /**
     * Temperatures stay as the reply's text; parse them before comparing or doing arithmetic.
     */
    private String tmpMin;
    private String tmpMax;
    /**
     * Daytime condition only; this bean holds no night text.
     */
    private String txt_d;

    public String getTmpMin() {
        return tmpMin;
    }

    public void setTmpMin(String tmpMin) {
        this.tmpMin = tmpMin;
    }

    public String getTmpMax() {
        return tmpMax;
    }

    public void setTmpMax(String tmpMax) {
        this.tmpMax = tmpMax;
    }

    public String getTxt_d() {
        return txt_d;
    }

    public void setTxt_d(String txt_d) {
        this.txt_d = txt_d;
    }
}
