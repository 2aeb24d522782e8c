/*
 * Builds small JSON event records and appends each one to the event log file through
 * LogFileWriter, always followed by the "###" separator. Every record carries an "act" code for
 * its kind ("1" plain event, "0" status, "2" message, "5" duration) and the event number stored as
 * a string, not a number. All but the duration record also stamp "ctime" from the wall clock in
 * milliseconds. No newline is written, so the separator is the only boundary between records.
 */
package com.bralazo.lock.eventlog;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventReporter {
	/**
	 * Appended after every record; a reader that splits the file on it gets one JSON object per
	 * piece.
	 */
	public static final String SEPARATOR = "###";
	private static final String SPACE_DATA = "no";
    /**
     * Created lazily by getInstance, but every reporting method is static and never reads it.
     */
    private static EventReporter instance;
    
    private EventReporter() {
        
    }
    
    public static EventReporter getInstance() {
        if(instance == null) {
            instance = new EventReporter();
        }
        return instance;
    }
    
    /**
     * Null, empty and whitespace-only text all become "no", so "message" is never blank; for
     * example "  " is stored as "no", while " a " is kept as given.
     */
    private static String valueOrNo(String s){
        if(s == null || s.trim().equals("")){
            return SPACE_DATA;
        }
        return s;
    }

    public static void reportEvent(int event){
        try{
            JSONObject json = new JSONObject();
            json.put("act", "1");
            json.put("event", "" + event);
            json.put("ctime", System.currentTimeMillis());
            LogFileWriter.append(json.toString() + SEPARATOR);
        }catch (JSONException e) {}
    }

    public static void reportStatus(int event,int status,int type,String message){
        String s_message = valueOrNo(message);
        try{
            JSONObject json = new JSONObject();
            json.put("act", "0");
            json.put("event", "" + event);
            json.put("ctime", System.currentTimeMillis());
            json.put("status", status);
            json.put("message", s_message);
            json.put("type", type);
            LogFileWriter.append(json.toString() + SEPARATOR);
        }catch (JSONException e) {}
    }
    
    /**
     * Has no "ctime"; start and end are stored exactly as the caller passes them, with no check
     * that end follows start.
     */
    public static void reportDuration(int event,long start, long end){
        try{
            JSONObject json = new JSONObject();
            json.put("act", "5");
            json.put("event", "" + event);
            json.put("start", start);
            json.put("end", end);
            LogFileWriter.append(json.toString() + SEPARATOR);
        }catch (JSONException e) {}
    }


    public static void reportMessage(int event, String message){
        String s_message = valueOrNo(message);
        try{
            JSONObject json = new JSONObject();
            json.put("act", "2");
            json.put("event", "" + event);
            json.put("ctime", System.currentTimeMillis());
            json.put("message", s_message);
            LogFileWriter.append(json.toString() + SEPARATOR);
        }catch (JSONException e) {}
    }
    
}
