/*
 * Bridges Java callers to a native peer: each public request builds a protobuf message, wraps it
 * as Any bytes through RjBase.messageToAnyBytes, and passes it to the native request function that
 * matches the wanted return type. The native side calls back through onReceiveProtoBuffer with a
 * memory address and length, which are copied into a Java array and parsed as Any, then switched
 * on the type URL. The peer handle is created in the constructor and released either by an
 * explicit destroy() or by the finalizer.
 */
package com.zennenor.android.redx.icm;

import com.google.protobuf.Any;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.zennenor.android.redx.REDFramework;
import com.zennenor.android.redx.annotation.JNIimplement;
import com.zennenor.android.redx.common.RjBase;
import com.zennenor.android.redx.common.RjListener;
import com.zennenor.android.redx.rp.RpICM;
import com.zennenor.android.redx.util.PeerMemory;

@JNIimplement
public class RjICM implements RjListener
{
	/**
	 * Runs REDFramework.load() once at class initialization, before the constructor's native
	 * create() call can run.
	 */
	static 
	{ 
		REDFramework.load(); 
	}

	@JNIimplement
	protected long _peer = 0; // Native Peer

	@JNIimplement
	protected RjListener _listener = this;

	private static RjICM __instance__ = null; 

	/**
	 * Lazily makes one shared instance on first call; the public constructor still lets callers
	 * build more, each with its own peer.
	 */
	public static RjICM getInstance()
    {
        if (__instance__ == null)
        	__instance__ = new RjICM();
        return __instance__;
    }

	private RjICMListener _decodedListener = null;

	public RjICM() 
	{ 
		_peer = create(); 
	}

	/**
	 * Zeroing _peer under the lock makes repeat calls no-ops, so an explicit destroy() followed by
	 * finalization releases the peer once.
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
			// Any exception is printed and swallowed so super.finalize() still runs in the finally
			// block.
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
	
	public interface RjICMListener 
	{
	}

	public void setListener(RjICMListener listener) 
	{
		// Only stored; onReceive dispatches nothing to this listener.
		_decodedListener = listener;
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
	@JNIimplement
	@Override
	public void onReceiveProtoBuffer(long data, int length) 
	{
		// Copies length bytes starting at native address data into a Java array before parsing.
		byte[] bytes = PeerMemory.allocateByteArray(data, length);
		onReceive(bytes);
	}

	public void onReceive(byte[] bytes) 
	{
		try 
		{
			// Bytes that fail to parse are printed and dropped; type URLs with no matching case
			// are ignored.
			Any any = Any.parseFrom(bytes);
			String packType = any.getTypeUrl();
			switch(packType) 
			{

			case "Rp/RjICM.OnConnectedMessage":
				// No listener callback is dispatched for this message
				break;
			}
		} 
		catch (InvalidProtocolBufferException e) 
		{
			e.printStackTrace();
		}
	}

	protected int requestInt(MessageLite message) 
	{
		// Every request follows the same path: serialize to Any bytes, then hand the array and its
		// length to native code.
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

	public String generatePublicKey(  ) 
	{
		// Sends a message with no fields and returns the string produced by the native side.
		return requestString(
				RpICM.GeneratePublicRSAKeyMessage.newBuilder(
					).build(
				));
	}

	public boolean setServerAESPublicKey(  String encryptAesKey ) 
	{
		return requestBoolean(
				RpICM.SetAESSecretKeyInfoMessage.newBuilder(
				).setEncryptAESKey( encryptAesKey )
				.build(
				));
	}

	public String decryptData(  String source ) 
	{
		return requestString(
				RpICM.DecryptICMDataMessage.newBuilder(
				).setSource( source )
				.build(
				));
	}

	public String getJWTTokenWithLogin(  String ak, String xt ) 
	{
		return requestString(
				RpICM.GetJwtTokenWithLoginInfoMessage.newBuilder(
				).setAk( ak ).setXt( xt )
				.build(
				));
	}

}
