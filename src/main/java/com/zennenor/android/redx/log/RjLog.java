/*
 * Drives a native logging facility through the same peer pattern: a handle from create(), released
 * by destroy() or finalization, and each call encoded as protobuf Any bytes. Every setter here is
 * one-way through requestVoid, configuring level, device info, server, task group and task ID on
 * the native side. The static doPrint flag, set by setR2LogConfig or setR2LogPrint, gates log(),
 * which finds the calling frame on the stack and sends file, function, line, message and a
 * timestamp.
 */
package com.zennenor.android.redx.log;

import android.os.Build;

import com.google.protobuf.MessageLite;
import com.zennenor.android.redx.REDFramework;
import com.zennenor.android.redx.annotation.JNIimplement;
import com.zennenor.android.redx.common.RjBase;
import com.zennenor.android.redx.common.RjListener;
import com.zennenor.android.redx.rp.RpLog;

@JNIimplement
public class RjLog implements RjListener
{
	static 
	{ 
		REDFramework.load(); 
	}

	@JNIimplement
	protected long _peer = 0; // Native Peer

	@JNIimplement
	protected RjListener _listener = this;

	/**
	 * Shared by all instances; false until setR2LogConfig or setR2LogPrint sets it, so log() drops
	 * every message before then.
	 */
	private static boolean doPrint = false;

	private static RjLog __instance__ = null; 

	/**
	 * Lazily creates one shared instance on first call.
	 */
	public static RjLog getInstance()
    {
        if (__instance__ == null)
        	__instance__ = new RjLog();
        return __instance__;
    }

	public RjLog() 
	{ 
		_peer = create(); 
	}

	/**
	 * Zeroing _peer under the lock makes a second call, including the one from finalize, a no-op.
	 */
	public final synchronized void destroy()
	{
		if (_peer != 0)
		{
			destroy(_peer); // Call Native side
			_peer = 0;
		}
	}

	@Override
	protected final void finalize() throws Throwable
	{
		// Phase 1: 소멸자에 의한 파괴
		try
		{
			destroy(); // Call Native side
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			// Phase 2: 상위 인스턴스 파괴
			super.finalize();
		}
	}
	

    @JNIimplement
    protected native long create();
    
    @JNIimplement
    protected native void destroy(long peer);

    /* Private Native Functions */
    @JNIimplement
    private native boolean nativeRequestBool(byte[] bytes, int length);
    
    @JNIimplement
    private native int nativeRequestInt(byte[] bytes, int length);
    
    @JNIimplement
    private native String nativeRequestString(byte[] bytes, int length);
    
    @JNIimplement
    private native void nativeRequestVoid(byte[] bytes, int length);

    /* Called for Native Peer Side */
	@Override
	public void onReceiveProtoBuffer(long data, int length) 
	{
		// Nothing to handle
	}

	/**
	 * Each request serializes the message to Any bytes and hands the array and length to the
	 * matching native function.
	 */
	protected int requestInt(MessageLite message) 
	{
		byte[] bytes = RjBase.messageToAnyBytes(message);
		return nativeRequestInt(bytes, bytes.length);
	}

    protected boolean requestBoolean(MessageLite message) 
    {
    	byte[] bytes = RjBase.messageToAnyBytes(message);
    	return nativeRequestBool(bytes, bytes.length);
	}

	protected String requestString(MessageLite message) 
	{
		byte[] bytes = RjBase.messageToAnyBytes(message);
		return nativeRequestString(bytes, bytes.length);
	}

	protected void requestVoid(MessageLite message) 
	{
		byte[] bytes = RjBase.messageToAnyBytes(message);
		nativeRequestVoid(bytes, bytes.length);
	}

	// print options
	public final static int RLOG_LEVEL_QUITE				= 0;		// quite mode
	public final static int RLOG_LEVEL_APP					= 1;		// print app events
	public final static int RLOG_LEVEL_PROTO_REQ			= 2;		// print protocol request
	public final static int RLOG_LEVEL_PROTO_RCV			= 3;		// print protocol receipt
	public final static int RLOG_LEVEL_RED					= 4;		// print red events
	public final static int RLOG_LEVEL_DEBUG				= 5;		// print debug info
	/**
	 * The printing threshold in setR2LogConfig only compares against RLOG_LEVEL_APP, so any level
	 * from 1 up to 9 enables local printing and 0 disables it.
	 */
	public final static int RLOG_LEVEL_PROTO_RCV_MANY		= 9;		// print protocol receipt with verbose

	public void setR2LogConfig(int log_print_level, Boolean is_upload_to_server_immediately, Boolean is_save_to_local) 
	{
		// For example, level 0 gives doPrint false and level 3 gives true, while the native side
		// still receives the raw level.
		doPrint = log_print_level >= RLOG_LEVEL_APP;
		requestVoid(
				RpLog.SetR2LogConfigMessage.newBuilder(
					).setLogPrintLevel( log_print_level )
					.setIsSaveToLocal( is_save_to_local )
					.setIsUploadToServerImmediately( is_upload_to_server_immediately )
					.build(
				));	
	}

	public void setR2LogInfo(String app_version) 
	{
		// Device fields come from android.os.Build; for example SDK_INT 33 is sent as the string
		// "33".
		requestVoid(
				RpLog.SetR2LogInfoMessage.newBuilder(
					).setAppVersion( app_version )
					.setMobileDeviceID( Build.MODEL )
					.setMobileOS( "Android" )
					.setMobileOSVersion( String.valueOf( Build.VERSION.SDK_INT ) )
					.build(
				));
	}

	public void setR2LogPrint(Boolean enable_print_log) 
	{
		// Unboxing a null Boolean here throws NullPointerException before any message is sent.
		doPrint = enable_print_log;
		requestVoid(
				RpLog.SetR2LogPrintMessage.newBuilder(
					).setIsPrintLog( enable_print_log )
					.build(
				));
	}

	public void setR2LogServer(String address, int port) 
	{
		requestVoid(
				RpLog.SetR2LogServerMessage.newBuilder(
					).setAddress( address )
					.setPort( port )
					.build(
				));
	}

	public void setR2LogTaskGroupInfo(String task_group_id) 
	{
		// The build config sent is always the fixed string "release", whatever the app's real
		// build type.
		requestVoid(
				RpLog.SetTaskGroupInfoMessage.newBuilder(
					).setTaskGroupID( task_group_id )
					// 프로그램 Build Type
					// "debug" / "release"
					.setBuildConfig( "release" )
					.build(
				));
	}

	/**
	 * Each call sends a new 12-character random task ID, so calling it again starts a new task
	 * identity.
	 */
	public void setR2LogTaskInfo() 
	{
		// task 식별하기 위해 ID 부여
		requestVoid(
				RpLog.SetTaskInfoMessage.newBuilder(
					).setTaskID( getRandomString( 12 ) )
					.build(
				));
	}

	public void uploadAllSavedR2LogToServer() 
	{
		requestVoid(
				RpLog.UploadAllSavedR2LogToServerMessage.newBuilder(
				)
				.build(
				));
	}

	/**
	 * Math.random() lies in [0,1), so each index falls between 0 and the alphabet length minus 1;
	 * this random source is not a cryptographic one.
	 */
	private static String getRandomString(int sizeOfRandomString)
    {
        String ALLOWED_CHARACTERS ="ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789abcdefghijklmnopqrstuvxyz";
        StringBuilder sb = new StringBuilder(sizeOfRandomString);
        for(int i=0;i<sizeOfRandomString;++i)
            sb.append(ALLOWED_CHARACTERS.charAt((int)(Math.random()*ALLOWED_CHARACTERS.length())));
        return sb.toString();
    }

    public void log(String msg)
    {
        if (doPrint)
        {
            // Frames run from innermost outward, so index ends one past the outermost RjLog.java
            // frame; for example, with frames getStackTrace, log and an activity's onCreate, index
            // points at onCreate.
            StackTraceElement[] Elements = Thread.currentThread().getStackTrace();
            int index = -1;
            for (int i = 0; i < Elements.length; i++)
                if ("RjLog.java".equalsIgnoreCase(Elements[i].getFileName()))
                    index = i + 1;

            // index stays -1 when no frame is in RjLog.java and equals the array length when the
            // last frame is; both cases skip sending.
            if (index < Elements.length && index != -1)
            {
				StringBuilder timestamp = new StringBuilder(String.valueOf(System.currentTimeMillis()));
				// Inserts a dot before the last three digits to express seconds with milliseconds,
				// for example 1234567890123 becomes "1234567890.123".
				timestamp.insert(timestamp.length() - 3, ".");

                String funcName = Elements[index].getMethodName();

                // For frames named invokeSuspend, the segment after the first '$' of the class
                // name replaces the method name; for example, class A$load$1 gives "load".
                if (funcName.equalsIgnoreCase("invokeSuspend"))
                {
                    String temp[] = Elements[index].getClassName().split("[$]");
                    if (temp.length > 1)                
                        funcName = temp[1];
                }

                requestVoid(
                        RpLog.R2LogMessage.newBuilder(
                        ).setFileName(Elements[index].getFileName())
                         .setFunctionName(funcName)
                         .setLine(Elements[index].getLineNumber())
                         .setLogMessage(msg)
                         .setUnixTimeStamp(timestamp.toString())
                        .build(
                ));
            }
        }
    }
}
