package com.quamevex.utils;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestThread extends Thread{
    public interface RespCallBack{
        void onCallBack(int code,String msg,JSONArray role);
    }
    private String m_url;
    private RespCallBack m_callback;
    private Map<String,String> m_params = new HashMap<String, String>();
    public RequestThread(String url, RespCallBack callback){
    	m_url = url;
    	m_callback = callback;
    }
    
    /**
     * Call before start(); run() reads the parameters once.
     */
    public void SetParam(String key, String value)
    {
    	m_params.put(key, value);
    }
    
    public void run(){
        HttpPostUtils httpPost = new HttpPostUtils(m_url);
        Set<String> keySet = m_params.keySet();
        Iterator<String> it = keySet.iterator();
        while(it.hasNext())
        {
        	final String paramKey = it.next();
        	final String paramValue = m_params.get(paramKey);
        	httpPost.addTextParameter(paramKey, paramValue);
        }
        byte[] b = httpPost.send();
        // A null body logs and hands the callback code 0 with the error text.
        if (b == null) {
            Log.e("FitfunSDK", "post \u8bf7\u6c42\u51fa\u9519 " + m_url);
            if (m_callback != null)
                m_callback.onCallBack(0, "post \u8bf7\u6c42\u51fa\u9519", null);
            return;
        }
        final String msg = new String(b);
        // The callback runs on this background thread.
        if(m_callback != null){
            try {
            	Log.e("FitfunSDK", msg);
            	JSONObject obj = new JSONObject(msg);
            	int code = 0;
            	// An absent or null "code" stays 0 and takes the non-1 branch.
            	if(!obj.isNull("code")){
            		code = obj.getInt("code");
            	}
            	// On code 1 the message is "data" when present, else "msg"; a missing key throws,
            	// and, like an answer that is no JSON, reaches the callback as code 0 with the answer
            	// as its message.
            	if (code == 1){
            	    m_callback.onCallBack(code,obj.isNull("data")?obj.getString("msg"):obj.getString("data"),obj.optJSONArray("role"));
                } else {
                    m_callback.onCallBack(code,obj.isNull("msg")?"":obj.getString("msg"),obj.optJSONArray("role"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                m_callback.onCallBack(0, msg, null);
            }
        }
    }
}
