/*
 * Polls an FTDI USB device for framed replies on its own thread and forwards them to an
 * FtdiUsbReadListener, while write sends raw bytes to the device. Each pass locks ft_Device,
 * checks its queue status and, if data waits, reads a first byte, a three-byte header whose bytes
 * 1 and 2 give the frame length, and the rest of the frame. A read error or bad length only sleeps
 * 100 ms and starts over with the next byte.
 */
package com.yx.corelib.communication.usb;

import com.yx.corelib.util.AppConfig;
import com.yx.corelib.util.DataStreamValueUtil;
import com.yx.corelib.util.LogUtil;
import com.yx.corelib.communication.DataService;
import com.yx.corelib.core.ProtocolJNI;
import com.yx.corelib.ftdi.FT_Device;
import com.yx.corelib.log.DiagnosisLogger;

public class FtdiUsbReadThread extends Thread {

	private FT_Device ft_Device;
	private FtdiUsbReadListener ftdiUsbReadListener;
	/**
	 * Cleared by cancel, or by run when the queue status is -1; checked once per polling pass.
	 */
	private boolean bRun;
	/**
	 * Receive buffer size and the largest frame length accepted.
	 */
	private int DATA_LENGTH = (5 * 1024);
	public FtdiUsbReadThread(FT_Device ft_Device, FtdiUsbReadListener ftdiUsbReadListener) {
		this.ft_Device = ft_Device;
		this.ftdiUsbReadListener = ftdiUsbReadListener;
	}

	public void cancel() {
		bRun = false;
		ProtocolJNI.close();
	}

	@Override
	public void run() {
		super.run();
		byte[] readBuffer = new byte[DATA_LENGTH];
		// Scratch buffers: readBuffer1 takes the body and headoffile the header bytes, each then
		// copied into readBuffer at the current offset.
		byte[] readBuffer1 = new byte[DATA_LENGTH];
		byte[] headoffile = new byte[10];

		int QueueStatus;
		bRun = true;
		while (bRun) {
			try {
				synchronized (ft_Device) {
					QueueStatus = ft_Device.getQueueStatus();
					if (QueueStatus != 0) {
						LogUtil.info("Recv", "status:" + QueueStatus);
					}
					// A status of -1 ends the loop after this pass; 0 means nothing to read, so
					// the pass only sleeps 1 ms.
					if (QueueStatus == -1) {
						bRun = false;
					}
					if (QueueStatus > 0) {
						int readCount = 0;
						int totalreadcount = 0;
						boolean readOK;

						// Reads until the first byte arrives; a negative count is a failed read,
						// after which the pass sleeps 100 ms and starts again.
						while (true) {
							readCount = ft_Device.read(readBuffer, 1);
							if (readCount < 0) {
								readOK = false;
								break;
							}
							totalreadcount += readCount;
							if (totalreadcount >= 1) {
								readOK = true;
								break;
							}
						}
						if (!readOK) {
							Thread.sleep(100);
							continue;
						}
						// The byte is signed, so only 1 to 79 count as one-byte replies; 0x80 and
						// above are negative and go on to header parsing.
						if (readBuffer[0] > 0 && readBuffer[0] < 80) {
							// a first byte below 0x50 is forwarded as a single-byte reply
							ftdiUsbReadListener.usbFtdiData(1, readBuffer, 0, 1);
						} else {
							do {
								readCount = ft_Device.read(headoffile, 3 - totalreadcount);
								if (readCount < 0) {
									readOK = false;
									break;
								}
								System.arraycopy(headoffile, 0, readBuffer, totalreadcount, 3 - totalreadcount);
								totalreadcount += readCount;
							} while (totalreadcount < 3);
							if (!readOK) {
								Thread.sleep(100);
								continue;
							}
							// 包含头文件
							// ///////////////加入帧长度和最长度判断///////////////////////////////
							int length = 0;
							length = ((readBuffer[1] << 8) | (readBuffer[2] & 0xff));
							// length is the total frame size, header included; one not above the
							// three header bytes or above the buffer drops the pass, and the next
							// byte read is taken as a new first byte.
							if (length > DATA_LENGTH || length <= totalreadcount) {
								Thread.sleep(100);
								LogUtil.error("Recv", "frameLen:Error");
								continue;
							}
							do {
								readCount = ft_Device.read(readBuffer1, length - totalreadcount);
								if (readCount < 0) {
									readOK = false;
									break;
								}
								System.arraycopy(readBuffer1, 0, readBuffer, totalreadcount, length - totalreadcount);
								totalreadcount += readCount;
							} while (totalreadcount < length);
							if (!readOK) {
								Thread.sleep(100);
								continue;
							}
							// No checksum is verified; the frame is logged as read.
							String logStr = DataStreamValueUtil.bytesToString(readBuffer, totalreadcount);
							LogUtil.debug("Recv", logStr);
							LogUtil.debug("Recv", "RecvSuccess");
							// 诊断日志
							if (AppConfig.serviceRecvLogEnabled && AppConfig.diagnosisLogEnabled) {
								DataService.sendDiagnosisLog(DiagnosisLogger.getMessage(2, logStr));
							}
							if (AppConfig.bluetoothRecvLogEnabled && AppConfig.diagnosisLogEnabled) {
								DataService.sendDiagnosisLog(DiagnosisLogger.getMessage(53, logStr));
							}
							// Frames not starting 0x00 or 0xA0 go to usbFtdiData without the
							// 3-byte header and last byte, and whole to usbFtdiDataAll.
							if (readBuffer[0] != 0 && readBuffer[0] != (byte) 0xA0) {
								ftdiUsbReadListener.usbFtdiData(1, readBuffer, 3, totalreadcount - 4);
								ftdiUsbReadListener.usbFtdiDataAll(1, readBuffer, 0, totalreadcount);
							} else {
								// A 0x00 frame with byte 3 other than 0x08 is passed whole; the
								// rest are voltage reports, used only with at least 8 bytes and a
								// vdiBean set.
								if (readBuffer[0] != (byte) 0xA0 && readBuffer[3] != (byte) 0x08) {
									ftdiUsbReadListener.usbFtdiData(1, readBuffer, 0, totalreadcount);
									ftdiUsbReadListener.usbFtdiDataAll(1, readBuffer, 0, totalreadcount);
								} else if (totalreadcount >= 8) {
									// bytes 4..7 hold the raw voltage reading, little-endian
									int VdiVoltage = ((readBuffer[7] & 0xff) << 24) + ((readBuffer[6] & 0xff) << 16) + ((readBuffer[5] & 0xff) << 8) + (readBuffer[4] & 0xff);
									if (AppConfig.vdiBean != null) {
										int value = 0;
										if (AppConfig.vdiBean != null && AppConfig.vdiBean.getXBOOT() != null && AppConfig.vdiBean.getXBOOT().toLowerCase().contains("xbootc90")) {
											// Raw 4095 gives 3630 here; otherwise 2048 gives 1650,
											// then 1740 after the 90 added above 600.
											value = (VdiVoltage * 330 * 11) / 4095;
										} else {
											value = (VdiVoltage * 3300) / 4095;
											if (value > 600) {
												value += 90;
											}
										}
										if (ftdiUsbReadListener != null) {
											ftdiUsbReadListener.updateUSBVoltage(value);
										}
									}
								}
							}
						}
					}
				}
				Thread.sleep(1);
			} catch (Exception e) {
				// Any exception, including an interrupted sleep, is logged and the loop goes on
				// while bRun is true.
				LogUtil.debug("Recv error", e.getMessage());
			}
		}
	}

	public void write(byte[] bytes, int length) {
		int iBytes = 0;
		// Returns without writing if the device is closed; the latency timer is set to 16 before
		// every write, and success is logged only when the full length was accepted.
		if (!ft_Device.isOpen()) {
			LogUtil.error("j2xx", "SendMessage: device not open");
			return;
		}
		ft_Device.setLatencyTimer((byte) 16);
		iBytes = ft_Device.write(bytes, length);
		if (iBytes > 0 && iBytes == length) {
			LogUtil.debug("Send", "WriteSuccess");
		} else {
			LogUtil.debug("Send", "WriteFailed");
		}
	}
	
}
