package com.iflytek.business.speech.msc.impl;

import android.content.Context;

import com.iflytek.business.operation.entity.AppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class MscConfig {
    protected AppConfig mAppConfig;
    protected Context mContext;
    static private final String DEF_ADDR = "http://dev.speechserver.example:1028/index.htm";
        
    static private final int SampleRate16K = 16000;
    
    //other IAT:
    private static final String SmsParams16K = "aue=speex-wb,ssm=1,sub=iat,auf=audio/L16;rate=16000,lang=sms,acous=anhui,rate=16k\u0000";
    private static final String SmsParams8K = "aue=speex-wb,ssm=1,sub=iat,auf=audio/L16;rate=8000,lang=sms,acous=anhui,rate=8k\u0000";
    private static final String VoiceSearchParams16K = "aue=speex-wb,ssm=1,sub=iat,auf=audio/L16;rate=16000,lang=vsearch,acous=vsearch,rate=16k\u0000";
    private static final String VoiceSearchParams8K = "aue=speex-wb,ssm=1,sub=iat,auf=audio/L16;rate=8000,lang=vsearch,acous=vsearch,rate=8k\u0000";
    
    private static final String SmsGrammar = "\u0000";
    private static final String VoiceSearchGrammar = "\u0000";
    
    //url 识别
    private static final String UrlParams16K = "aue=speex-wb,ssm=1,auf=audio/L16;rate=16000\u0000";
    private static final String UrlParams8K = "aue=speex-wb,ssm=1,auf=audio/L16;rate=8000\u0000";
    private static final String UrlGrammar = "file:///c:/url.abnf\u0000";
    
    private static final String ContactParams16K = "aue=speex-wb,ssm=1,auf=audio/L16;rate=16000\u0000";
    private static final String ContactParams8K = "aue=speex-wb,ssm=1,auf=audio/L16;rate=8000\u0000";
    private static final String ContactGrammarID = "\u0000";
    
    private String mSmsGrammar = null;
    private String mSmsParams = null;
    public String getServerUrl(){
        return DEF_ADDR;
    }
    
    public MscConfig(Context context){
        mContext = context;
    }
    
    public void setAppconfig(AppConfig config){
        mAppConfig = config;
    }
    
    public String getUserId() {
        return null;
    }
    
    public String getUserPasswd() {
        return null;
    }
    
    public String getLoginParam( String appid ) {
        return "appid=" + appid + ",server_url=" + getServerUrl();
    }
    
    public String getInitParam( String appid, int nTimeout ){
        if(mAppConfig == null){
            mAppConfig = new AppConfig(mContext);
        }
        
        String sParams = "";
        
        mAppConfig.getApnType().toString();
        sParams+="wap_proxy=" + mAppConfig.getApnType().toString() + ",";
        
        sParams+="vad_enable=false" + ",";
        sParams+="auth=1" + ",";
        sParams+="usr=" + mAppConfig.getIMEI() + "|" + mAppConfig.getUid() + ",";
        
        sParams+="appid=" + appid + ",";
        sParams+="server_url=" + getServerUrl() + ",";
        sParams+="timeout=" + nTimeout + "\u0000";
         
        return sParams; 
    }
        
    public String getSessionParam(String sInitParam, int sampleRate){
        if(mAppConfig == null){
            mAppConfig = new AppConfig(mContext);
        }
        
        String sParams = "";
        
        String sWap = mAppConfig.getApnType().toString();
        sParams+="wap_proxy=" + sWap + ",";
        
        String sExtId = mAppConfig.getSid();
        if(null != sExtId && 0 == sExtId.length())
            sExtId = null;
        sParams+="extid=" + sExtId + ",";
        
        //识别参数
        if(MscType.keyword.toString().equals(sInitParam)){
           sParams+=( sampleRate == SampleRate16K ? VoiceSearchParams16K : VoiceSearchParams8K ); 
        }
        else if(MscType.other.toString().equals(sInitParam) || MscType.sms.toString().equals(sInitParam)){
            sParams+=getSmsParams( sampleRate == SampleRate16K ? SmsParams16K : SmsParams8K );
        }
        else if(MscType.url.toString().equals(sInitParam)){
            sParams+=( sampleRate == SampleRate16K ? UrlParams16K : UrlParams8K );
        }
        else if(MscType.contact.toString().equals(sInitParam)){
            sParams+=( sampleRate == SampleRate16K ? ContactParams16K : ContactParams8K );
        }
        else{
            sParams = sInitParam;
        }
        
        return sParams;
    }
    
    public String getSessionGrammar(String sInitGrammar){
        String sGrammar = "";
        if(MscType.keyword.toString().equals(sInitGrammar)){
            sGrammar = VoiceSearchGrammar;
        }
        else if(MscType.other.toString().equals(sInitGrammar) || MscType.sms.toString().equals(sInitGrammar)){
            sGrammar= getSmsGrammar(SmsGrammar);
        }
        else if(MscType.url.toString().equals(sInitGrammar)){
            sGrammar = UrlGrammar;
        }
        else
            sGrammar = sInitGrammar;
        
        return sGrammar;
    }
    
    public String getSmsGrammar(String sInitGrammar){
        if (mSmsGrammar != null) {
            sInitGrammar = mSmsGrammar;
        }
        else {
            GetServerCfg();
            if (mSmsGrammar != null) {
                sInitGrammar = mSmsGrammar;
            }
        }
        return sInitGrammar;
    }
    
    public String getSmsParams(String sInitParams){
        if (mSmsParams != null) {
            sInitParams = mSmsParams;
        }
        else {
            GetServerCfg();
            if (mSmsParams != null) {
                sInitParams = mSmsParams;
            }
        }
        return sInitParams;
    }
    
    private void GetServerCfg(){
        File f = new File("/sdcard/iFlytekIME.cfg");
        if (f.exists()) {
            byte[] byFile = new byte[1024];
            try {
                FileInputStream in = new FileInputStream(f);
                in.read(byFile);                
                in.close();
            } catch(FileNotFoundException e) {
                e.printStackTrace();
            } catch(IOException e) {
                e.printStackTrace();
            }
            String sCfgFile = new String(byFile);
            String[] aCfg = sCfgFile.split("\r\n");
            
            for (int i = 0; i < aCfg.length; i++) {
                
                //SMS Grammar
                int nFind = aCfg[i].indexOf("SmsGrammar");
                if (-1 != nFind) {
                    nFind = aCfg[i].indexOf("=");
                    if (-1 != nFind) {
                        mSmsGrammar = aCfg[i].substring(nFind + 1);
                        mSmsGrammar = mSmsGrammar.trim() + "\u0000";
                    }
                }
                else {//SMS Params
                    nFind = aCfg[i].indexOf("SmsParams");
                    if (-1 != nFind) {
                        nFind = aCfg[i].indexOf("=");
                        if (-1 != nFind) {
                            mSmsParams = aCfg[i].substring(nFind + 1);
                            mSmsParams = mSmsParams.trim() + "\u0000";
                        }
                    }
                }
            }
        }
    }
}
