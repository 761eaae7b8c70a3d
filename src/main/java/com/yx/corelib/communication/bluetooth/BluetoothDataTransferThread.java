/*
 * Reads framed replies from a Bluetooth socket on its own thread and hands each one to a
 * BluetoothDataListener, while write sends raw bytes back over the same socket. The run loop reads
 * a first byte, then a three-byte header whose bytes 1 and 2 give the total frame length, then the
 * body with a 500 ms idle timeout, and checks a trailing sum byte. A length, timeout or checksum
 * error sets a flag, and the next pass discards input until the ack frame bytes arrive. The loop
 * ends after cancel or when a read throws, which closes everything and sends the listener a type 2
 * notice.
 */
package com.yx.corelib.communication.bluetooth;

import android.bluetooth.BluetoothSocket;

import com.yx.corelib.util.AppConfig;
import com.yx.corelib.util.DataStreamValueUtil;
import com.yx.corelib.util.LogUtil;
import com.yx.corelib.communication.DataService;
import com.yx.corelib.log.DiagnosisLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BluetoothDataTransferThread extends Thread {

	private final static String TAG = "BluetoothDataTransferThread";
	/**
	 * Stays null if getInputStream threw in the constructor, which swallows that exception.
	 */
	private final InputStream mmInStream;
	private final OutputStream mmOutStream;
	private BluetoothSocket mmSocket;
	/**
	 * Capacity of the receive buffer; a header announcing a longer frame is treated as an error.
	 */
	private static final int BUFFER_LENGTH = 5 * 1024;
	private BluetoothDataListener bluetoothDataListener;

	/**
	 * Set by run on start and cleared by cancel; the loop checks it only between frames, so a
	 * thread blocked in read stays there until the socket is closed.
	 */
	private boolean bRun = false;
	

	public BluetoothDataTransferThread(BluetoothSocket socket, BluetoothDataListener bluetoothDataListener) {
		InputStream tmpIn = null;
		OutputStream tmpOut = null;
		mmSocket = socket;
		try {
			tmpIn = socket.getInputStream();
			tmpOut = socket.getOutputStream();
		} catch (IOException e) {}
		mmInStream = tmpIn;
		mmOutStream = tmpOut;
		this.bluetoothDataListener = bluetoothDataListener;
	}
	
	/**
	 * True when the last byte equals the low eight bits of the sum of all bytes before it; e.g.
	 * the ack frame 00 00 05 00 05 sums to 5 over its first four bytes and ends in 05, so it
	 * passes.
	 */
	private boolean checkDataSum(byte[] bytes,int frameLength)
	{
		boolean result = false;
		int check = bytes[frameLength -1 ] & 0xff;
		long sum = 0;
		for (int i = 0; i < frameLength - 1; i++) {
			sum += (bytes[i] & 0xff);
		}
		if ((sum & 0xff) == check) {
			result = true;
		}
		return result;
	}
	
	/**
	 * Five-byte frame the resync loop in run waits for after an error; its header gives a length
	 * of 5 and its last byte is a valid sum.
	 */
	private byte ackFrame [] = new byte []{0,0,5,0,5,};
	/**
	 * Converts the ack bytes to a String with the platform charset and tests whether msg contains
	 * it; run passes only the last five bytes read.
	 */
	private boolean isContainAckFrame(String msg)
	{
		boolean rtn = false;
		rtn = msg.contains(new String(ackFrame));
		return rtn;
	}

	/**
	 * Closing the socket aborts a read blocked in run, which then takes the IOException path and
	 * notifies the listener with type 2.
	 */
	public void cancel() {
		try {
			bRun = false;
			if (mmSocket != null) {
				mmSocket.close();
				mmSocket = null;
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		// Holds one frame at a time from offset 0; listeners are handed this same array, which the
		// next read overwrites.
		byte[] buffer = new byte[BUFFER_LENGTH];
		int readLen = 0;
		bRun = true;
		int frameLength = 0;
		boolean lenOK = false;
		boolean isError = false;
		while (bRun) {
			readLen = 0;
			try {
				if(isError)
				{
					// after an error, skip incoming bytes until an ack frame is found
					bluetoothDataListener.setReceiveTimeOut(true);
					// Bytes are read one at a time so the ack can be matched at the tail after
					// each byte.
					do {
						
						// When the buffer is full, the last five bytes move to the front so an ack
						// split across that point is still found.
						if(readLen >= BUFFER_LENGTH)
						{
							byte temp[] = new byte[ackFrame.length];
							System.arraycopy(buffer, buffer.length - ackFrame.length, temp, 0, ackFrame.length);
							System.arraycopy(temp, 0, buffer, 0, ackFrame.length);
							readLen = ackFrame.length;
						}
						
						readLen += mmInStream.read(buffer, readLen, 1);// 如果没有Receive则在此等待
						if(readLen >= ackFrame.length && isContainAckFrame(new String(buffer,readLen - ackFrame.length,ackFrame.length)))
						{
							//校验到ack曾
							LogUtil.error("Recv","checked ack frame!");
							// Places the ack at the front and delivers it as a five-byte reply
							// through both listener methods.
							System.arraycopy( ackFrame, 0,buffer, 0, ackFrame.length);
							LogUtil.debug("Recv", "RecvSuccess");
							String recvMessage = DataStreamValueUtil.bytesToString(buffer, ackFrame.length);
							LogUtil.debug("Recv", recvMessage);
							bluetoothDataListener.bluetoothData(1, buffer,0,ackFrame.length);
							bluetoothDataListener.bluetoothDataAll(1, buffer,0,ackFrame.length);
							
							//诊断日志
							if (AppConfig.serviceRecvLogEnabled && AppConfig.diagnosisLogEnabled) {
								DataService.sendDiagnosisLog(DiagnosisLogger.getMessage(2,recvMessage));
							}
							if (AppConfig.bluetoothRecvLogEnabled && AppConfig.diagnosisLogEnabled) {
								DataService.sendDiagnosisLog(DiagnosisLogger.getMessage(53,recvMessage));
							}
							
							// Ends the resync; resetting readLen makes the normal read start a new
							// frame at offset 0.
							isError = false;
							readLen = 0;
							break;
						}
					} while (isError);
				}

				lenOK = false;
				do {

					readLen += mmInStream.read(buffer, readLen, 1);// 如果没有Receive则在此等待

					if (readLen >= 1) {
						lenOK = true;

					}
				} while (!lenOK);

				// A first byte from 0x01 to 0x4F is a one-byte reply, passed only to
				// bluetoothData; continue skips header, checksum and logging.
				if ((buffer[0] & 0xff) > 0 && (buffer[0] & 0xff) < 0x50) {
					bluetoothDataListener.bluetoothData(1, buffer,0,readLen);
					continue;
				}

				lenOK = false;

				// Requests only the bytes still missing until bytes 0 to 2 are in the buffer.
				do {
					readLen += mmInStream.read(buffer, readLen, 3 - readLen);
					if (readLen >= 3) { // 已经读到了数据长度
						lenOK = true;
					}
				} while (!lenOK);

				//读到数据长度
				frameLength = (((buffer[1] << 8) & 0xff00) | (buffer[2] & 0xff));
				// frameLength is bytes 1 and 2 big-endian and counts the whole frame with header
				// and sum byte, e.g. 00 01 04 gives 260; it must exceed the 3 bytes already read
				// and fit the buffer, else the next pass resyncs.
				if(frameLength > BUFFER_LENGTH)
				{
					//数据太长，异常
					isError = true;
					LogUtil.error("Recv","receive error:frameLength too long");
					continue;
				}
				if(frameLength <= readLen)
				{
					isError = true;
					LogUtil.error("Recv","receive error:frameLength too short");
					continue;
				}
				//这里加超时处理，500ms
				long startTime = System.currentTimeMillis();
				
				// Polls available() so the 500 ms limit can be enforced; the clock restarts
				// whenever bytes arrive, so only a gap over 500 ms aborts the frame.
				do {
					boolean isAvailable = mmInStream.available() != 0 ;
					if(isAvailable)
					{
						int readCount = mmInStream.read(buffer,readLen,frameLength - readLen);// 如果没有Receive则在此等待
						readLen += readCount;
						if (readCount > 0) {
							startTime = System.currentTimeMillis();
						}
					}
					else
					{
						if(System.currentTimeMillis() - startTime > 500)
						{
							//超时了
							isError = true;
							String result =DataStreamValueUtil.bytesToString(buffer, readLen);
							LogUtil.debug("Recv", result);
							LogUtil.error("Recv","receive error:time out");
							break;
						}
					}

				} while (readLen < frameLength);
				
				// After a timeout readLen is short, so the sum check is skipped and isError alone
				// stops delivery.
				if(readLen == frameLength)
				{
					//读完帧数据了
					if(!checkDataSum(buffer, frameLength))
					{
						isError = true;
						LogUtil.error("Recv","receive error:check sum");
						continue;
					}

				}
				if (!isError) {
					LogUtil.debug("Recv", "RecvSuccess");
					String recvMessage = DataStreamValueUtil.bytesToString(buffer, readLen);
					LogUtil.debug("Recv", recvMessage);
					
					//诊断日志
					if (AppConfig.serviceRecvLogEnabled && AppConfig.diagnosisLogEnabled) {
						DataService.sendDiagnosisLog(DiagnosisLogger.getMessage(2,recvMessage));
					}
					if (AppConfig.bluetoothRecvLogEnabled && AppConfig.diagnosisLogEnabled) {
						DataService.sendDiagnosisLog(DiagnosisLogger.getMessage(53,recvMessage));
					}
					// Frames starting 0x00 or 0xA0 are passed whole, except those starting 0xA0 or
					// with 0x08 in byte 3, which carry a voltage and become an updateVoltage call.
					if(buffer[0] == (byte)0 || buffer[0] == (byte)0xA0)
					{
						if(buffer[0] == (byte)0xA0 || buffer[3] == (byte)0x08)
						{
							LogUtil.error("wpwpwp", "Config.VDIBEAN :"+AppConfig.vdiBean);
							if (readLen >= 8 && AppConfig.vdiBean != null) {
								// bytes 4..7 hold the raw voltage reading, little-endian
								int VdiVoltage = ((buffer[7]&0xff)<<24)+((buffer[6]&0xff)<<16)+((buffer[5]&0xff)<<8)+(buffer[4]&0xff);
								int value = 0;
								if (AppConfig.vdiBean != null && AppConfig.vdiBean.getXBOOT() != null && AppConfig.vdiBean.getXBOOT().toLowerCase().contains("xbootc90")) {
									// For an xbootc90 boot string the reading is scaled by
									// 330*11/4095, so 4095 gives 3630; otherwise by 3300/4095 with
									// 90 added above 600, so 2048 gives 1650, then 1740.
									value = (VdiVoltage * 330 * 11) / 4095;
								} else {
									value = (VdiVoltage * 3300) / 4095;
									if (value>600) {
										value += 90;
									}
								}
								if (bluetoothDataListener!=null) {
									LogUtil.error("wpwpwp","更新电压");
									bluetoothDataListener.updateVoltage(value);
								}
							}
						}else {
							bluetoothDataListener.bluetoothData(1, buffer,0,readLen);
							bluetoothDataListener.bluetoothDataAll(1, buffer,0,readLen);
						}
					}else {
						// Other frames go to bluetoothData without the three header bytes and the
						// trailing sum byte, and whole to bluetoothDataAll.
						bluetoothDataListener.bluetoothData(1, buffer,3,readLen - 4);
						bluetoothDataListener.bluetoothDataAll(1, buffer,0,readLen);
					}
				}
			} catch (IOException e) {// 如果产生例外：连接丢失
				e.printStackTrace();
				LogUtil.info(TAG, "............socket read exception..........");
				// Close failures are ignored; the listener then gets type 2 with the bytes read so
				// far and the loop ends for good.
				try {
					if (mmInStream != null) {
						mmInStream.close();
					}

					if (mmOutStream != null) {
						mmOutStream.close();

					}

					if (mmSocket != null) {
						mmSocket.close();
						mmSocket = null;
					}

				} catch (Exception e1) {
				}
				bluetoothDataListener.bluetoothData(2, buffer,0,readLen);
				break;
			}
		}
	}

	/* Sends data to the remote device */
	public void write(byte[] bytes,int length) {
		// Failures are only logged, so callers get no signal that bytes were not sent.
		try {
			mmOutStream.write(bytes,0, length);
			LogUtil.debug("Send", "WriteSuccess");
		} catch (IOException e) {
			LogUtil.error("write", e.getMessage());
		}
	}
}
