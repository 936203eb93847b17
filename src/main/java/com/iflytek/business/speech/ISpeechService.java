/*
 * Binder interface for a speech service. It covers recognition, speech output, cloud search,
 * upload and download of custom data, and local lexicon and grammar building. Stub receives the
 * calls: onTransact checks the interface token, reads the arguments in the order Proxy wrote them,
 * runs the method, and writes a no-exception marker followed by any int or boolean result. Proxy
 * is the calling side: each method builds a Parcel with the token, the arguments and the listener
 * binders, makes a blocking transact, and reads back an int when one is present. Listeners travel
 * as binders and become interfaces again through the listener Stubs' asInterface.
 */
package com.iflytek.business.speech;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 语音服务（AIDL 接口）：识别、合成、云端上传与搜索、本地语法与词表。
 */
public interface ISpeechService extends IInterface {

	void startRecognize(Intent intent, IRecognitionListener listener) throws RemoteException;

	void stopRecognize(IRecognitionListener listener) throws RemoteException;

	void abortRecognize(IRecognitionListener listener) throws RemoteException;

	boolean isRecognizing(IRecognitionListener listener) throws RemoteException;

	void speak(String text, String[] params, ITtsListener listener) throws RemoteException;

	int stopSpeak(ITtsListener listener) throws RemoteException;

	boolean isSpeaking(ITtsListener listener) throws RemoteException;

	void searchText(String scene, String text, IRecognitionListener listener) throws RemoteException;

	void uploadCustomData(String[] items, String type, IRecognitionListener listener)
			throws RemoteException;

	int addLexicon(String lexiconName, String[] words) throws RemoteException;

	boolean buildGrammar(byte[] grammar) throws RemoteException;

	/** 从云端取回保存的用户数据（如联系人扩展数据），结果经 onDownloadCustomData 回调 */
	void downloadCustomData(String type, IRecognitionListener listener) throws RemoteException;

	/** 服务端实现的基类；跨进程时由 Proxy 转发 */
	public static abstract class Stub extends Binder implements ISpeechService {
		/**
		 * Must equal the token that Proxy writes, or enforceInterface rejects every call.
		 */
		private static final String DESCRIPTOR = "com.iflytek.business.speech.ISpeechService";
		/**
		 * Codes are consecutive. The range check below tops out at downloadCustomData, and the
		 * switch's default branch handles buildGrammar, so adding a method means extending the
		 * range check and giving the new code its own case.
		 */
		static final int TRANSACTION_startRecognize = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_stopRecognize = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_abortRecognize = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_isRecognizing = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_speak = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_stopSpeak = IBinder.FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_isSpeaking = IBinder.FIRST_CALL_TRANSACTION + 6;
		static final int TRANSACTION_searchText = IBinder.FIRST_CALL_TRANSACTION + 7;
		static final int TRANSACTION_uploadCustomData = IBinder.FIRST_CALL_TRANSACTION + 8;
		static final int TRANSACTION_addLexicon = IBinder.FIRST_CALL_TRANSACTION + 9;
		static final int TRANSACTION_buildGrammar = IBinder.FIRST_CALL_TRANSACTION + 10;
		static final int TRANSACTION_downloadCustomData = IBinder.FIRST_CALL_TRANSACTION + 11;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static ISpeechService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// Returns the local object directly when the service lives in this process.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof ISpeechService) {
				return (ISpeechService) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// Codes outside this interface's range go to Binder's default handling.
			if (code < TRANSACTION_startRecognize || code > TRANSACTION_downloadCustomData) {
				return super.onTransact(code, data, reply, flags);
			}
			data.enforceInterface(DESCRIPTOR);
			switch (code) {
			case TRANSACTION_startRecognize: {
				// A leading 0 means the caller passed a null Intent. A 1 means an Intent's fields
				// follow.
				Intent intent = data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null;
				// The binder is turned back into a listener, and a null binder gives a null
				// listener.
				startRecognize(intent, IRecognitionListener.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				break;
			}
			case TRANSACTION_stopRecognize:
				stopRecognize(IRecognitionListener.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				break;
			case TRANSACTION_abortRecognize:
				abortRecognize(IRecognitionListener.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				break;
			case TRANSACTION_isRecognizing: {
				boolean r = isRecognizing(IRecognitionListener.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				// Booleans travel as 1 or 0 after the no-exception marker, and Proxy reads any
				// nonzero value as true.
				reply.writeInt(r ? 1 : 0);
				break;
			}
			case TRANSACTION_speak:
				// Reads text, then params, then listener, matching the write order in Proxy.speak.
				speak(data.readString(), data.createStringArray(),
						ITtsListener.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				break;
			case TRANSACTION_stopSpeak: {
				int r = stopSpeak(ITtsListener.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				reply.writeInt(r);
				break;
			}
			case TRANSACTION_isSpeaking: {
				boolean r = isSpeaking(ITtsListener.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				reply.writeInt(r ? 1 : 0);
				break;
			}
			case TRANSACTION_searchText:
				searchText(data.readString(), data.readString(),
						IRecognitionListener.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				break;
			case TRANSACTION_uploadCustomData:
				uploadCustomData(data.createStringArray(), data.readString(),
						IRecognitionListener.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				break;
			case TRANSACTION_addLexicon: {
				int r = addLexicon(data.readString(), data.createStringArray());
				reply.writeNoException();
				reply.writeInt(r);
				break;
			}
			case TRANSACTION_downloadCustomData:
				downloadCustomData(data.readString(),
						IRecognitionListener.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				break;
			default: {
				// After the range check, only TRANSACTION_buildGrammar can reach this branch.
				boolean r = buildGrammar(data.createByteArray());
				reply.writeNoException();
				reply.writeInt(r ? 1 : 0);
				break;
			}
			}
			return true;
		}

		private static class Proxy implements ISpeechService {
			private final IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			private static Parcel begin() {
				Parcel data = Parcel.obtain();
				data.writeInterfaceToken(DESCRIPTOR);
				return data;
			}

			private static IBinder binder(IInterface listener) {
				// A null listener becomes a null binder, which asInterface on the receiving side
				// turns back into null.
				return listener != null ? listener.asBinder() : null;
			}

			/** 发出调用，返回应答中的整数（没有返回值的调用忽略它） */
			private int transact(int code, Parcel data) throws RemoteException {
				Parcel reply = Parcel.obtain();
				try {
					// Flags 0 make this a blocking call that waits for the service to finish.
					mRemote.transact(code, data, reply, 0);
					reply.readException();
					// For void methods the reply holds only the exception marker, so nothing
					// remains after readException and 0 is returned. Methods with a result read
					// their int here.
					return reply.dataAvail() > 0 ? reply.readInt() : 0;
				} finally {
					reply.recycle();
					// Both parcels are recycled in finally, so data must not be reused after
					// transact.
					data.recycle();
				}
			}

			@Override
			public void startRecognize(Intent intent, IRecognitionListener listener)
					throws RemoteException {
				Parcel data = begin();
				if (intent != null) {
					// Writes marker 1 and then the Intent. onTransact reads the marker first to
					// decide whether to rebuild an Intent.
					data.writeInt(1);
					intent.writeToParcel(data, 0);
				} else {
					data.writeInt(0);
				}
				data.writeStrongBinder(binder(listener));
				transact(TRANSACTION_startRecognize, data);
			}

			/**
			 * Shared path for calls whose only argument is a listener. The returned int is 0 for
			 * the void ones.
			 */
			private int call(int code, IInterface listener) throws RemoteException {
				Parcel data = begin();
				data.writeStrongBinder(binder(listener));
				return transact(code, data);
			}

			@Override
			public void stopRecognize(IRecognitionListener listener) throws RemoteException {
				call(TRANSACTION_stopRecognize, listener);
			}

			@Override
			public void abortRecognize(IRecognitionListener listener) throws RemoteException {
				call(TRANSACTION_abortRecognize, listener);
			}

			@Override
			public boolean isRecognizing(IRecognitionListener listener) throws RemoteException {
				// Nonzero counts as true, matching the 1 or 0 written by onTransact.
				return call(TRANSACTION_isRecognizing, listener) != 0;
			}

			@Override
			public void speak(String text, String[] params, ITtsListener listener)
					throws RemoteException {
				Parcel data = begin();
				data.writeString(text);
				// Params come after text. Changing this order would break the matching reads in
				// onTransact.
				data.writeStringArray(params);
				data.writeStrongBinder(binder(listener));
				transact(TRANSACTION_speak, data);
			}

			@Override
			public int stopSpeak(ITtsListener listener) throws RemoteException {
				return call(TRANSACTION_stopSpeak, listener);
			}

			@Override
			public boolean isSpeaking(ITtsListener listener) throws RemoteException {
				return call(TRANSACTION_isSpeaking, listener) != 0;
			}

			@Override
			public void searchText(String scene, String text, IRecognitionListener listener)
					throws RemoteException {
				Parcel data = begin();
				data.writeString(scene);
				data.writeString(text);
				data.writeStrongBinder(binder(listener));
				transact(TRANSACTION_searchText, data);
			}

			@Override
			public void uploadCustomData(String[] items, String type, IRecognitionListener listener)
					throws RemoteException {
				Parcel data = begin();
				data.writeStringArray(items);
				data.writeString(type);
				data.writeStrongBinder(binder(listener));
				transact(TRANSACTION_uploadCustomData, data);
			}

			@Override
			public int addLexicon(String lexiconName, String[] words) throws RemoteException {
				Parcel data = begin();
				data.writeString(lexiconName);
				data.writeStringArray(words);
				// Returns the int the service wrote after the exception marker.
				return transact(TRANSACTION_addLexicon, data);
			}

			@Override
			public boolean buildGrammar(byte[] grammar) throws RemoteException {
				Parcel data = begin();
				data.writeByteArray(grammar);
				// Turns the 1 or 0 in the reply back into a boolean.
				return transact(TRANSACTION_buildGrammar, data) != 0;
			}

			@Override
			public void downloadCustomData(String type, IRecognitionListener listener)
					throws RemoteException {
				Parcel data = begin();
				data.writeString(type);
				data.writeStrongBinder(binder(listener));
				transact(TRANSACTION_downloadCustomData, data);
			}
		}
	}
}
