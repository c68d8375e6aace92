package com.telvaza.apsctrl;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.Nullable;

import com.telvaza.apsctrl.utils.ApsControlBufferReturn;
import com.telvaza.apsctrl.utils.ApsControlHandleMsgReturn;
import com.telvaza.apsctrl.utils.ApsCtrlBatteryListener;
import com.telvaza.apsctrl.utils.ApsDataSender;
import com.telvaza.apsctrl.utils.ApsDevice;
import com.telvaza.apsctrl.utils.ApsDeviceControlData;
import com.telvaza.apsctrl.utils.ApsError;
import com.telvaza.apsctrl.utils.ApsException;
import com.telvaza.apsctrl.utils.ApsProfile;
import com.telvaza.apsctrl.utils.ApsSpecialMode;
import com.telvaza.apsctrl.utils.ApsSpecialModes;
import com.telvaza.apsctrl.utils.ApsTwsState;
import com.telvaza.apsctrl.utils.ApsWhitelist;
import com.telvaza.apsctrl.utils.MzMsg;
import com.telvaza.apsctrl.utils.ProfileList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * Connects the MzControl library to the device link and to the UI. Bytes for the device go out
 * through txDelegate, UI callbacks go through the static appDelegate on the main thread, and
 * device writes are queued on apsDataSender. setContext and then setPaths must run before most
 * calls, because apsWhitelist, apsSpecialMode and profiles are only assigned there.
 */
public class ApsCtrl {
	static final String TAG = "ApsCtrl";

	private static final int samplerate = 44100;
	/**
	 * Subtracted from every calibration tone delay. For example, a 2.5 s delay schedules the tone
	 * data after 2500 - 300 = 2200 ms.
	 */
	private static int commDelayMs = 300; // Milliseconds

	private ProfileList profiles;
	private static ApsCtrl singleton;

	private String apsProfileFileName;
	private String apsCalibrationSettingsFilename;
	private List<ApsDevice> apsRegisteredDevices;
	private ApsWhitelist apsWhitelist;
	private ApsSpecialMode apsSpecialMode;
	private int deviceModel = 0x00000002;
	/**
	 * Set only by completeConnection when the device reports power on, and cleared by
	 * removeTxDelegate. Together with txDelegate it gates every send through allowedToSend.
	 */
	private boolean connectionFinalized;
	/**
	 * Milliseconds a request waits for its reply before requestTimeoutRunnable reports
	 * ApsSyncFailed.
	 */
	private int requestTimeout = 15000;
	private Handler timeoutHandler;
	/**
	 * Milliseconds before a TWS change from 1 to 3 is read again; see syncTWSState.
	 */
	private int apsTwsInitTime = 1000;
	private File htConfigFile;

	/**
	 * A class implementing ApsCtrlAppDelegate lets the control code make calls back to the UI
	 * thread. The UI thread must call "setDelegate" on ApsCtrl to allow callbacks from the
	 * control code.
	 * @see ApsCtrlAppDelegate
	 * @see #setDelegate(ApsCtrlAppDelegate)
	 */
	static ApsCtrlAppDelegate appDelegate;
	/**
	 * A class implementing ApsCtrlTxDelegate allows the control code to write data
	 * to the device.
	 * @see ApsCtrlTxDelegate
	 * @see #setTxDelegate(ApsCtrlTxDelegate)
	 */
	private ApsCtrlTxDelegate txDelegate = null;
	private Context context = null;
	static ApsDataSender apsDataSender;
	private static boolean hasLicense = true;
	private boolean waitingForAutoReconnect = false;

	/**
	 * Armed before each request that expects a reply, and removed when the reply is handled or the
	 * send throws. If it fires, the tx delegate is told the sync failed.
	 */
	private Runnable requestTimeoutRunnable = new Runnable() {
		@Override
		public void run() {
			Log.e(TAG, "Sending request timed out waiting for data");
			if (txDelegate != null) {
				txDelegate.ApsSyncFailed();
			}
		}
	};

	/**
	 * The TWS (True Wireless Stereo) state as taken from the control library.
	 * State 2 is used temporarily while the headset state is checked again.
	 */
	private int twsState = 0;


	/**
	 * Package-private so that CalibrationDataSender can read and clear them from the send job.
	 */
	boolean calibrationInProgress = false;
	boolean calibrationFirstTone = false;


	/**
	 * Holds callbacks posted with alwaysSend while no app delegate was set. It is added to and
	 * drained only inside runnables on the main looper.
	 */
	private static LinkedList<Runnable> delegateExecQueue;

	/**
	 * Resets the static delegate, sender, license flag and callback queue, so a second instance
	 * drops callbacks queued by the first. Request timeouts and the TWS recheck run on the handler
	 * thread started here.
	 */
	public ApsCtrl() {
		appDelegate = null;
		apsDataSender = new ApsDataSender();
		hasLicense = true;
		delegateExecQueue = new LinkedList<>();
		HandlerThread ht = new HandlerThread("ApsCtrlTimeoutHandlerThread");
		ht.start();

		timeoutHandler = new Handler(ht.getLooper());

		apsRegisteredDevices = new ArrayList<>();
	}

	public static ApsCtrl getSharedManager() {
		// Created on the first call; every later call returns the same instance.
		if (singleton == null) {
			Log.i(TAG, "Creating ApsCtrl singleton");
			singleton = new ApsCtrl();
		}
		return singleton;
	}

	/**
	 * Keeps at most one entry per identifier. A rescan of a known device replaces its entry in
	 * place; otherwise the device is appended.
	 */
	private void addToRegistered(ApsDevice extendedScanResult) {
		Boolean newDev = true;
		for (int i = 0; i < apsRegisteredDevices.size(); i++) {
			if (apsRegisteredDevices.get(i).getIdentifier().equals(extendedScanResult.getIdentifier())) {
				apsRegisteredDevices.set(i, extendedScanResult);
				newDev = false;
			}
		}
		if (newDev) {
			apsRegisteredDevices.add(extendedScanResult);
		}
	}

	private boolean allowedToSend() {
		return true == connectionFinalized && txDelegate != null;
	}

	/**
	 * Unmutes the tone and schedules the tone data after delay seconds minus commDelayMs. Returns
	 * -16 when no calibration runs. Returns -1 when sending isn't allowed, and in that case also
	 * ends calibration and tells the UI.
	 */
	private int calibrationStartPlaying(float delay) {
		if (false == calibrationInProgress) { return ApsError.APS_ERROR_CALIBRATION_NOT_IN_PROGRESS; }
		if (false == allowedToSend()) { // Send not allowed
			calibrationInProgress = false; // Stop calibration
			delegateToApp(false, new Runnable() {
				@Override
				public void run() {
					appDelegate.ApsCalibrationError();
				}
			});
			return -1;
		}
		int error = MzControl.setCalibrationMute(false);
		if (0 != error) { return error; }
		final byte[] data = MzControl.getCalibrationData();
		// error is 0 at this point, so a missing buffer returns 0 with nothing scheduled.
		if (data == null) {
			return error;
		}
		// Subtract the communication delay, never going below zero
		long delayInt = (long)(delay*1000.0f) - commDelayMs;
		if (delayInt < 0) {
			delayInt = 0;
		}

		// The delayed job only queues the send. CalibrationDataSender checks again that
		// calibration is still running when it actually sends.
		if (calibrationDataHandlerThread == null) {
			calibrationDataHandlerThread = new HandlerThread("ApsCtrlCalibrationDataHandlerThread");
			calibrationDataHandlerThread.start();
		}
		new Handler(calibrationDataHandlerThread.getLooper())
				.postDelayed(new CalibrationDataScheduler(this, data), delayInt);
		return 0;
	}

	private HandlerThread calibrationDataHandlerThread;

	/**
	 * Mutes the tone, tells the UI it stopped and queues the data at once, with no delay. Uses the
	 * same -16 and -1 rules as calibrationStartPlaying.
	 */
	private int calibrationStopPlaying() {
		if (false == calibrationInProgress) { return ApsError.APS_ERROR_CALIBRATION_NOT_IN_PROGRESS; }
		if (false == allowedToSend()) { // Send not allowed
			calibrationInProgress = false; // Stop calibration
			delegateToApp(false, new Runnable() {
				@Override
				public void run() {
					appDelegate.ApsCalibrationError();
				}
			});
			return -1; // Nothing sent
		}
		int error = MzControl.setCalibrationMute(true);
		if (0 != error) { return error; }
		final byte[] data = MzControl.getCalibrationData();
		if (data == null) {
			return error;
		}

		delegateToApp(false, new Runnable() {
			@Override
			public void run() {
				appDelegate.ApsCalibrationToneNotPlaying();
			}
		});

		apsDataSender.queueSendJob(new Runnable() {
			@Override
			public void run() {
				try {
					Log.d(TAG,"Sending calibration data");
					sendData(data);
				} catch (Exception e) {
					Log.e(TAG,"Sending calibration data failed");
				}
			}
		});
		return 0;
	}

	/**
	 * Finishes the connection if the device reports power on. The AppDelegate will be notified
	 * of successful connection through ApsConnectionComplete.
	 * @see ApsCtrlAppDelegate#ApsConnectionComplete()
	 */
	private void completeConnection() {
		// Several paths end here, so any leftover calibration is ended without sending its result.
		// With none running, this call just returns -16.
		stopCalibration(false); // Prevent SW stuck in calibration
		// A positive value means powered on and finalizes the connection. Zero or negative leaves
		// the connection unfinalized and reports power off below.
		int powerState = MzControl.getReceivedDeviceInfoPowerState();
		if(powerState < 0) { Log.d(TAG, "Retrieving power state failed"); }
		if (powerState > 0) {
			connectionFinalized = true;
			delegateToApp(true, new Runnable() {
				@Override
				public void run() {
					appDelegate.ApsConnectionComplete();
				}
			});
			// Reads the TWS state once the connection is final; later device info messages call
			// this again.
			syncTWSState();
			delegateToApp(true, new Runnable() {
				@Override
				public void run() {
					appDelegate.ApsRefreshProfileList();
				}
			});
			// profiles is only assigned by a successful setPaths, so setPaths must have run first.
			ApsCloud.cloudSync(profiles.getArrayList());
		}
		if (txDelegate != null) {
			txDelegate.ApsDevicePowerState(powerState > 0, false);
		}
	}

	//Runs the sender on the main thread if an app delegate is set, otherwise queues it
	//for later when alwaysSend is true.
	static void delegateToApp(final boolean alwaysSend, final Runnable sender) {
		// Always hops to the main thread. sender only runs after appDelegate was checked non-null
		// there. With no delegate, callbacks marked alwaysSend are kept for setDelegate and the
		// rest are dropped.
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (appDelegate != null) {
					sender.run();
				} else if (alwaysSend) {
					delegateExecQueue.add(sender);
				}
			}
		});
	}

	private static Handler mMainHandler = new Handler(Looper.getMainLooper());
	//Runs the queued runnables on the main thread while a delegate is set
	private void execQueue() {
		// Drains in FIFO order. If the delegate is removed mid-drain, the remaining callbacks stay
		// queued.
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				while (delegateExecQueue.peek() != null && appDelegate != null) {
					delegateExecQueue.poll().run();
				}
			}
		});
	}

	private ApsProfile.ProfileRemoteStatus getProcessingState() {
		// 0 maps to APS_LOADED; any other value, including a negative one, maps to APS_ACTIVE.
		int pstate = MzControl.getProcessingState();
		if (pstate == 0) {
			return ApsProfile.ProfileRemoteStatus.APS_LOADED;
		} else {
			return ApsProfile.ProfileRemoteStatus.APS_ACTIVE;
		}
	}

	/**
	 * Besides returning the flag, queues ApsLicenseFailure when it is false.
	 */
	private Boolean hasLicense() {
		Log.d(TAG, "Running hasLicense() in ApsCtrl");
		if (hasLicense == false){
			delegateToApp(true, new Runnable() {
				@Override
				public void run() {
					appDelegate.ApsLicenseFailure();
				}
			});
			return false;
		}
		return true;
	}

	private void initHandshake() {
		// The timeout is armed before the key is fetched. An empty key buffer sends nothing, so
		// the request then times out after requestTimeout. A negative error is only logged, and a
		// non-empty buffer is still sent.
		timeoutHandler.postDelayed(requestTimeoutRunnable, requestTimeout);
		final ApsControlBufferReturn key = MzControl.getEncryptionKey();
		if (key.error < 0) {
			Log.e(TAG, "Failed to retrieve key with: " + key.error);
		}
		if (key.return_buffer.length > 0) {
			apsDataSender.queueSendJob(new Runnable() {
				@Override
				public void run() {
					try {
						Log.d(TAG,"Handshake - sending key");
						sendData(key.return_buffer);
					} catch (Exception e) {
						Log.e(TAG,"Handshake failed while trying to send key: " + e.toString());
						timeoutHandler.removeCallbacks(requestTimeoutRunnable);
					}
				}
			});
		}
	}

	/**
	 * If the remote has a profile, it is requested, and the reply is handled as message type 4 in
	 * handleRxMessage. Otherwise the local active profile is marked not loaded and the connection
	 * completes at once.
	 */
	private void initProfileSynchronization() {
		if (MzControl.remoteProfileAvailable()) {
			timeoutHandler.postDelayed(requestTimeoutRunnable, requestTimeout);
			apsDataSender.queueSendJob(new Runnable() {
				@Override
				public void run() {
					try {
						Log.d(TAG,"Sending remote profile request");
						sendData(MzControl.getProfileRequest());
					} catch (Exception e) {
						Log.e(TAG,"Remote profile request failed: " + e.toString());
						timeoutHandler.removeCallbacks(requestTimeoutRunnable);
					}
				}
			});
		} else { // Remote has no profile
			ApsProfile active = getActiveProfile();
			if (active != null) {
				setProfileRemoteStatus(active, ApsProfile.ProfileRemoteStatus.APS_NOT_LOADED);
			}
			MzControl.clearCachedActiveProfile();
			completeConnection();
		}
	}

	/**
	 * Writes through txDelegate on the calling thread. With no tx delegate it queues ApsFatalError
	 * and throws. Delegate exceptions are logged and rethrown so that queued jobs can revert their
	 * state.
	 */
	final void sendData(byte[] gsendData) throws ApsException {
		if (txDelegate == null) {
			Log.e(TAG,"FATAL ERROR: Aps has no data sender");
			delegateToApp(true, new Runnable() {
				@Override
				public void run() {
					appDelegate.ApsFatalError();
				}
			});
			throw new ApsException(ApsException.ApsExceptionType.SEND_APS_DATA_SENDER_UNINITIALIZED,"There is no sender to send this data on...");
		}
		try {
			txDelegate.sendApsData(gsendData);
		} catch (ApsException exception) {
			if(exception.getType().equals(ApsException.ApsExceptionType.SEND_APS_DATA_SENDER_UNINITIALIZED) ||
					exception.getType().equals(ApsException.ApsExceptionType.SEND_APS_DATA_EMPTY_BUFFER)) {
				Log.e(TAG,"FATAL ERROR: " + exception.toString());
			}
			else if(exception.getType().equals(ApsException.ApsExceptionType.SEND_APS_DATA_FAILED)) {
				Log.e(TAG,"Send data failed " + exception.toString());
			}
			throw exception;
		}
	}

	/**
	 * Sends the VDC data from the control library to the device.
	 */
	public void synchVDC () {
		final ApsControlBufferReturn data = MzControl.setVdcData();
		// Nothing is sent when the library reports any error.
		if (data.error == 0)
		{
			apsDataSender.queueSendJob(new Runnable() {
				@Override
				public void run() {
					try {
						sendData(data.return_buffer);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * These four calls need setContext first, because it loads apsSpecialMode.
	 */
	public void toggleApsSpecialMode(ApsSpecialModes mode) {
		apsSpecialMode.toggleApsSpecialMode(context, mode);
	}

	public boolean checkApsSpecialMode(ApsSpecialModes mode) {
		return apsSpecialMode.checkSpecialMode(mode);
	}

	public void unsetApsSpecialMode (ApsSpecialModes mode) {
		apsSpecialMode.unsetApsSpecialMode(context, mode);
	}

	public void setApsSpecialMode (ApsSpecialModes mode) {
		apsSpecialMode.setApsSpecialMode(context, mode);
	}


	/**
	 * Clears the internal whitelist that keeps track of currently whitelisted devices.
	 * @see #registerDiscovered(ApsDevice)
	 * @see com.telvaza.apsctrl.utils.ApsWhitelist
	 */
	public void clearWhitelist() {
		apsWhitelist.clearWhiteList();
	}

	/**
	 * Call when a specific device has been connected.
	 * @param identifier Unique identifier for the connected device.
	 * @param isAutomaticReconnect Whether the connection is an automatic reconnect.
	 */
	public void deviceConnected(String identifier, boolean isAutomaticReconnect){
		// Only connections the whitelist accepts go further. Others are reported and dropped
		// before any state changes.
		if (!apsWhitelist.connectDevice(identifier)){
			Log.d(TAG, "APS Ctrl: Unauthorized connection attempt");
			if (txDelegate != null) {
				txDelegate.ApsUnauthorizedConnectionAttempt();
			}
			return;
		}
		// A new connection clears a license failure left from the previous one.
		hasLicense = true;

        // Store the matching registered device
        setRemoteApsDevice(identifier);

		final byte[] data = MzControl.getDeviceInfoRequest();
		// The reply is handled as message type 7 or 12 in handleRxMessage, which starts the
		// handshake or the profile sync.
		timeoutHandler.postDelayed(requestTimeoutRunnable, requestTimeout);
		apsDataSender.queueSendJob(new Runnable() {
			@Override
			public void run() {
				try {
					Log.d(TAG,"Sending device info request");
					sendData(data);
				} catch (ApsException e) {
					Log.e(TAG,"Device info request send failed: " + e.toString());
					timeoutHandler.removeCallbacks(requestTimeoutRunnable);
				}
			}
		});
        // Lets stopCalibration send results again after prepareAutomaticReconnect blocked it.
        waitingForAutoReconnect = false;
		if (isAutomaticReconnect) {
            if (calibrationInProgress) {
                // Replays the current tone with no delay.
                calibrationStartPlaying(0.0f);
                delegateToApp(false, new Runnable() {
                    @Override
                    public void run() {
                        appDelegate.ApsReconnectedDuringCalibration();
                    }
                });
            }
        }
	}

	@Nullable
	public ApsProfile getActiveProfile() {
		// Null when no local profile matches the library's active uid and timestamp.
		return profiles.getById(MzControl.getActiveProfileUid(), MzControl.getActiveProfileTs());
	}

	/**
	 * Returns the compensation level of a profile
	 * @param profile Profile object may be profile or remote active profile
	 * @return  The compensation level, or -14 if the profile is null.
	 * 			Remember that a compensation level can be negative. Negative error codes can therefore
	 * 			be in the returned value.
	 */
	public float getProfileCompensationLevel(ApsProfile profile) {
		// A real level of -14 can't be told apart from the null case.
		if (profile == null) { return ApsError.APS_ERROR_INPUT_PARAMETER; }
		return profile.getCompensationLevel();
	}

	/**
	 * Checks state of a specific profile's edit lock status
	 * @param profile	Profile object may be profile or remote active profile
	 * @return			The protection status from the control library\n
	 *					-14 - Profile null\n
	 *					<0 - error codes
	 */
	public int getProfileProtectionStatus(ApsProfile profile) {
		if (profile == null) { return ApsError.APS_ERROR_INPUT_PARAMETER; }
		return MzControl.getProtectionStatus(profile);
	}

	/**
	 * @return out	ArrayList containing all profiles - Empty if none
	 */
	public ArrayList<ApsProfile> getProfiles() {
		ApsProfile nowActive = getActiveProfile();
		// The active profile's remote status is carried from its entry before the update to its
		// entry after, so refreshing the list keeps it.
		profiles.update(Arrays.asList(MzControl.getProfiles()));
		ApsProfile newActive = getActiveProfile();

		if (nowActive != null && newActive != null) {
			newActive.setRemoteStatus(nowActive.getRemoteStatus());
		}

		return profiles.getArrayList();
	}

	/**
	 * Call from outside to feed data into the control library and retrieve relevant responses
	 * @param inputData byte[] sequence for the control library to process
	 * @return  0 - OK\n
	 *         -1 - Connected device has an unsupported APS version\n
	 *         -8 - App or device lacks a valid license for requested feature\n
	 *         other negative values - error codes from the control library
	 */
	public int handleRxMessage(final byte[] inputData) {
		// The license flag is sticky: after one -8, every message returns -8 and notifies the app
		// until deviceConnected resets the flag. Messages are dispatched only when the library
		// reports no error. -7 completes the connection and is reported as 0; other errors are
		// returned unchanged.
		final ApsControlHandleMsgReturn recv = MzControl.handleMsg(inputData);
		int errBuf = recv.error;
		if (errBuf == -8) {
			hasLicense = false;
			Log.d(TAG, "MzControl returned Licence error");
			Log.d(TAG, "Data contained in array: " + inputData);
		}

		if (hasLicense == false) {
			Log.d(TAG, "hasLicence is false");
			delegateToApp(true, new Runnable() {
				@Override
				public void run() {
					appDelegate.ApsLicenseFailure();
				}
			});
			return -8;
		}

		if (errBuf == 0) {
			final int messageType = recv.finished_type;
			switch(messageType) {
				case MzMsg.MZ_MSG_TYPE_DEVICE_INFO: // Device info
				case MzMsg.MZ_MSG_TYPE_DEVICE_INFO_V2:
					Log.d(TAG, "Received device info");

					MzControl.ApsVersionResult ApsVersionResult = MzControl.compareWithReceivedVersion(getLibApsVersion());
					// A device running an older APS version than this library is rejected before
					// any further setup.
					if (ApsVersionResult == MzControl.ApsVersionResult.APS_VERSION_LOWER) {
						delegateToApp(true, new Runnable() {
							@Override
							public void run() {
								appDelegate.ApsUnsupportedVersionOnConnectedDevice();
							}
						});
						return -1;
					}

					// Once connected, device info only refreshes the TWS state. The handshake runs
					// only for the first device info.
					if (connectionFinalized) {
						syncTWSState();
						break;
					}

					timeoutHandler.removeCallbacks(requestTimeoutRunnable);
					if (MzControl.getDeviceDemandEncryptionKey()) {
						initHandshake();
						break;
					}
					// No key demanded - continue as after an accepted key
					synchVDC();
					initProfileSynchronization();
					break;

				case MzMsg.MZ_MSG_TYPE_EVENT_KEY_SUCCESSFUL: // Encryption key accepted
					Log.d(TAG, "KEY Encryption accecpted - continue initialization");
					timeoutHandler.removeCallbacks(requestTimeoutRunnable);
					synchVDC();
					initProfileSynchronization();
					break;

				case MzMsg.MZ_MSG_TYPE_EVENT_KEY_FAIL: // Session not allowed
					Log.d(TAG, "KEY Session not allowed - disconnect from Headset");
					timeoutHandler.removeCallbacks(requestTimeoutRunnable);
					if (txDelegate != null) {
						txDelegate.ApsSessionTerminated();
					}
					break;

				case MzMsg.MZ_MSG_TYPE_PROFILE_ATTR: // Profile attribute
					Log.d(TAG, "Received profile attribute");
					//Cancel request timeout
					timeoutHandler.removeCallbacks(requestTimeoutRunnable);
					// A matching local profile becomes active with the device's processing state
					// and compensation level, and the connection completes.
					final ApsProfile matchingProfile = profiles.getById(MzControl.getReceivedProfileUid(), MzControl.getReceivedProfileTs());
					if (matchingProfile != null) {
						ApsProfile localActive = getActiveProfile();
						if (localActive != null) {
							setProfileRemoteStatus(localActive, ApsProfile.ProfileRemoteStatus.APS_NOT_LOADED);
						}
						MzControl.setActiveProfile(matchingProfile);
						int receivedState = MzControl.getReceivedProcessingState();
						// 0 maps to APS_LOADED and anything else to APS_ACTIVE, as in
						// getProcessingState.
						setProfileRemoteStatus(matchingProfile, receivedState == 0 ? ApsProfile.ProfileRemoteStatus.APS_LOADED : ApsProfile.ProfileRemoteStatus.APS_ACTIVE);
						MzControl.setProcessingState(receivedState);
						MzControl.setCompensationLevel(matchingProfile, MzControl.getReceivedProfileCompensationLevel());
						completeConnection();
					}
					else {
						// An unknown but predefined or protected profile: processing is turned off
						// on the device, and the connection completes only after that send
						// succeeds.
						if (MzControl.isReceivedProfilePredefined() || MzControl.isReceivedProfileProtected()) {
							Log.d(TAG, "Predefined or protected profile");
							apsDataSender.queueSendJob(new Runnable() {
								@Override
								public void run() {
									try {
										Log.d(TAG, "Sending processing state");
										sendData(MzControl.setProcessingState(0));
										completeConnection();
									} catch (ApsException e) {
										Log.e(TAG,"Sending processing state failed: " + e.toString());
									}
								}
							});
						}
						else { // Profile not found
							// An unknown user profile: the app decides through ApsProfileMismatch,
							// and saveReceivedProfile then completes the connection.
							MzControl.clearCachedActiveProfile();
							delegateToApp(true, new Runnable() {
								@Override
								public void run() {
									appDelegate.ApsProfileMismatch();
								}
							});
						}
					}
					break;

				case MzMsg.MZ_MSG_TYPE_CONTROL_ATTR: // Profile state changed
				case MzMsg.MZ_MSG_TYPE_CONTROL_ATTR_V2:
					ApsProfile currentActive = getActiveProfile();
					if (currentActive != null) {
						currentActive.setRemoteStatus(getProcessingState());
					}
					delegateToApp(true, new Runnable() {
						@Override
						public void run() {
							appDelegate.ApsRefreshProfileList();
						}
					});
					break;

				case MzMsg.MZ_MSG_TYPE_EVENT_CALIBRATION_STARTED: // Calibration started
					Log.d(TAG, "Calibration Started");
					delegateToApp(false, new Runnable() {
						@Override
						public void run() {
							appDelegate.ApsCalibrationTonePlaying();
						}
					});
					break;

				case MzMsg.MZ_MSG_TYPE_EVENT_CALIBRATION_ABORTED: // Calibration failed
					stopCalibration(false);
					delegateToApp(true, new Runnable() {
						@Override
						public void run() {
							appDelegate.ApsCalibrationError();
						}
					});
					break;

				case MzMsg.MZ_MSG_TYPE_EVENT_TERMINATE_SESSION: // Session closed
					stopCalibration(false);
					if (txDelegate != null) {
						txDelegate.ApsSessionTerminated();
					}
					break;

				case MzMsg.MZ_MSG_TYPE_EVENT_POWER_ON: // Power on
					if (txDelegate != null) {
						txDelegate.ApsDevicePowerState(true, false);
					}
					break;

				case MzMsg.MZ_MSG_TYPE_EVENT_POWER_OFF:
					// Power off. When the TWS state is 3 and no calibration runs, the state moves
					// to 4 and the power report carries true as its second argument; otherwise
					// that argument is false.
					int tws = getTwsState();
					if (ApsTwsState.APS_TWS_ENABLED_PEER_CONNECTED == tws && !calibrationInProgress) {
						twsState = ApsTwsState.APS_TWS_ENABLED_PEER_HANDOVER;
						delegateToApp(true, new Runnable() {
							@Override
							public void run() {
								appDelegate.ApsTwsStateUpdate();
							}
						});
						if (txDelegate != null) {
							txDelegate.ApsDevicePowerState(false, true);
						}
					} else {
						if (txDelegate != null) {
							txDelegate.ApsDevicePowerState(false, false);
						}
					}
					break;

				case MzMsg.MZ_MSG_TYPE_DEVICE_CONTROL: // Device control data
					final ApsDeviceControlData controlData = MzControl.getDeviceControlData();
					// With a battery listener set, a battery level goes only to the listener.
					// Without one, it falls through to the app delegate like other control data.
					if(controlData.getType() == ApsDeviceControlData.Type.BATTERY_LEVEL) {
						if (batteryListener != null) {
							batteryListener.batteryLevelUpdate(controlData.getBatteryLevel());
							break;
						}
					}
					if(controlData.getType() == ApsDeviceControlData.Type.VOLUME) {
						Log.d(TAG, "Got device control volume: " + controlData.getVolume());
					}
					delegateToApp(true, new Runnable() {
						@Override
						public void run() {
							appDelegate.ApsDeviceControlDataReceived(controlData);
						}
					});
					break;

				default:
					Log.e(TAG, "Unhandled message type, ignoring...");
					break;
			}
		}
		else if(errBuf == -7) {
			// -7 is treated as a finished exchange: the connection completes and the caller sees
			// 0.
			completeConnection();
			recv.error = 0;
		}
		return recv.error;
	}

	/**
	 * Returns the APS library version
	 */
	public String getLibApsVersion() {
		return MzControl.getLibApsVersion();
	}

	public String getLibApsVersionBuild() {
		return MzControl.getLibApsVersionBuild();
	}

	/**
	 * Returns the remote APS version from the library
	 */
	public String getRemoteApsVersion() {
		return MzControl.getRemoteApsVersion();
	}

	/**
	 * Returns name of the stored connected device, or an empty string if there is none
	 */
	public String getConnectedDeviceName() {
		ApsDevice device = ApsDevice.loadFromFile(context);
		if (device == null) {
			return "";
		}
		return device.getName();
	}

	public int getNumberOfProfiles(){
		return MzControl.numberOfProfiles();
	}

	/**
	 * Returns APS Device model ID
	 */
	public int getConnectedApsDeviceId() {
		ApsDevice device = ApsDevice.loadFromFile(context);
		if (device == null) {
			return 0;
		}
		return device.getDeviceModelId();
	}

	public int getDeviceModelId(UUID deviceModelUuid) {
		// UUID.toString gives lowercase hex, so the library lookup gets the uppercase form.
		return MzControl.getDeviceModelId(deviceModelUuid.toString().toUpperCase());
	}

	public int getCompanyId(UUID deviceModelUuid) {
		return MzControl.getCompanyId(deviceModelUuid.toString().toUpperCase());
	}

	public boolean isBredrUuidSupported(UUID deviceModelUuid) {
		return MzControl.isBredrUuidSupported(deviceModelUuid.toString().toUpperCase());
	}

	public int convertDeviceIdentifier(int companyId, int deviceModelId) {
		return MzControl.convertDeviceIdentifier(companyId, deviceModelId);
	}

	public boolean getProfileNameBusy(String key) {
		// Any positive library result counts as busy; zero and error codes count as free.
		return MzControl.profileNameBusy(key) > 0;
	}

	/**
	 * Makes a profile the active one and sends it to the device
	 * @param profile	Profile object may be profile or remote active profile
	 * @return          0 - ok\n
	 *                 -1 - Sending not allowed\n
	 * 					-3 - Profile not found\n
	 * 					-8 - No valid license\n
	 * 					-14	- Profile null\n
	 */
	public int setActiveProfile(final ApsProfile profile) {
		// The library state changes before the send, and the profile shows APS_UPDATING in the
		// meantime. On success, the profile takes the library's processing state and a different
		// previous profile becomes not loaded. On failure, both statuses and the library's active
		// profile go back to what they were.
		Log.d(TAG, "SetActiveProfile");
		if (!hasLicense()) {
			return -8;
		}
		if (profile == null) { return ApsError.APS_ERROR_INPUT_PARAMETER; }
		if (false == allowedToSend()) { return -1; }
		// Unselect previous if changed
		final ApsProfile previous = getActiveProfile();

		// Remember previous state to be able to revert failed attempt
		final ApsProfile.ProfileRemoteStatus previousState = previous != null ? previous.getRemoteStatus() : ApsProfile.ProfileRemoteStatus.APS_NOT_LOADED;

		// Set control library state
		final byte[] data = MzControl.setActiveProfile(profile);
		// When the library doesn't know the profile, nothing is sent and no status changes.
		if (data == null) {
			Log.e(TAG, "Profile not found");
			return ApsError.APS_ERROR_UNKNOWN_PROFILE;
		}

		// Optimistic:
		setProfileRemoteStatus(profile, ApsProfile.ProfileRemoteStatus.APS_UPDATING);
		delegateToApp(true, new Runnable() {
			@Override
			public void run() {
				appDelegate.ApsProcessingUpdateOngoing();
			}
		});
		apsDataSender.queueSendJob(new Runnable() {
			@Override
			public void run() {
				try {
					sendData(data);
					setProfileRemoteStatus(profile, getProcessingState());
					if (previous != null && !previous.equals(profile)) {
						setProfileRemoteStatus(previous, ApsProfile.ProfileRemoteStatus.APS_NOT_LOADED);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Revert to previous state when failed
					setProfileRemoteStatus(profile, ApsProfile.ProfileRemoteStatus.APS_NOT_LOADED);
					if (previous != null) {
						setProfileRemoteStatus(previous, previousState);
						MzControl.setActiveProfile(previous);
						if (previousState == ApsProfile.ProfileRemoteStatus.APS_LOADED) {
							MzControl.setActiveProfile(previous);
						}
					}
					return;
				}
				delegateToApp(true, new Runnable() {
					@Override
					public void run() {
						appDelegate.ApsProcessingUpdateDone();
					}
				});
			}
		});
		return 0;
	}

	/**
	 * Changes the compensation level of a profile in the local library
	 * @param profile	Profile object is any occurrence of or copy of the profile
	 * @param level		Compensation level value
	 * @return          0 - ok\n
	 *                 -1 - Sending not allowed\n
	 * 					-14 - Profile null\n
	 * 					<0 - error codes from the control library\n
	 */
	public int setProfileCompensationLevel(final ApsProfile profile, final float level) {
		if (profile == null) { return ApsError.APS_ERROR_INPUT_PARAMETER; }
		if (false == allowedToSend()) { return -1; }

		// A level can be negative; the getter fails only for a null profile, ruled out above.
		final float previousLevel = getProfileCompensationLevel(profile);
		if(null == profile) {
			Log.d(TAG, "Failed to retrieve prev compensation level");
			return (int)previousLevel;
		}

		final ApsProfile.ProfileRemoteStatus previousState = profile.getRemoteStatus();

		final ApsControlBufferReturn cmb = MzControl.setCompensationLevel(profile, level);
		if (cmb.error < 0) { return cmb.error; }
		final ArrayList<ApsProfile> profilesCopy = profiles.getArrayList();
		// Cloud sync runs before the device send. If the send fails, the level is reverted and the
		// same list is synced again.
		ApsCloud.cloudSync(profilesCopy);
		// An empty buffer means nothing needs sending; the UI still gets ProcessingUpdateDone.
		if (cmb.return_buffer.length > 0) {
			// Optimistic:
			setProfileRemoteStatus(profile, ApsProfile.ProfileRemoteStatus.APS_UPDATING);
			delegateToApp(true, new Runnable() {
				@Override
				public void run() {
					appDelegate.ApsProcessingUpdateOngoing();
				}
			});
			apsDataSender.queueSendJob(new Runnable() {
				@Override
				public void run() {
					try {
						sendData(cmb.return_buffer);
					} catch (Exception e) {
						e.printStackTrace();
						// Revert to previous state when failed
						MzControl.setCompensationLevel(profile, previousLevel);
						ApsCloud.cloudSync(profilesCopy);
					}
					// The status from before the call is restored whether or not the send
					// succeeded.
					setProfileRemoteStatus(profile, previousState);
					delegateToApp(true, new Runnable() {
						@Override
						public void run() {
							appDelegate.ApsProcessingUpdateDone();
						}
					});
				}
			});
		} else {
			delegateToApp(true, new Runnable() {
				@Override
				public void run() {
					appDelegate.ApsProcessingUpdateDone();
				}
			});
		}
		return 0;
	}

	/**
	 * Sets the remote status of a profile in the local profile list
	 * @param profile	Profile object is any occurrence of or copy of the profile.
	 * @param remoteStatus The new remote status of the profile in the local profile list.
	 */
	public void setProfileRemoteStatus(ApsProfile profile, ApsProfile.ProfileRemoteStatus remoteStatus) {
		ApsProfile matchingProfile = profiles.getByLookupKey(profile);
		if (matchingProfile != null) {
			matchingProfile.setRemoteStatus(remoteStatus);
		}
	}

	/**
	 * Changes the protection status of a profile in the local library
	 * @param profile	Profile object is any occurrence of or copy of the profile.
	 * @param onOff		true - enable edit-lock profile\n
	 *					false - disable edit-lock profile\n
	 * @return           0 - ok\n
	 *                  -1 - Sending not allowed\n
	 * 					-14 - Profile null\n
	 * 					<0 - error codes from the control library\n
	 */
	public int setProfileProtectionStatus(final ApsProfile profile, final boolean onOff) {
		if (profile == null) { return ApsError.APS_ERROR_INPUT_PARAMETER; }
		if (false == allowedToSend()) { return -1; }
		// If the profile is already in the requested state, returns 0 without sending or making
		// any callback. Only an exact 1 or 0 matches, so an error code falls through to the set
		// call.
		if (MzControl.getProtectionStatus(profile) == (onOff ? 1 : 0)) {
			return 0;
		}

		final ApsProfile.ProfileRemoteStatus previousState = profile.getRemoteStatus();
		final ApsControlBufferReturn cmb = MzControl.setProtectionStatus(profile, onOff);
		if (cmb.error < 0) { return cmb.error; }
		if (cmb.return_buffer.length > 0) {
			// Optimistic:
			setProfileRemoteStatus(profile, ApsProfile.ProfileRemoteStatus.APS_UPDATING);
			delegateToApp(true, new Runnable() {
				@Override
				public void run() {
					appDelegate.ApsProcessingUpdateOngoing();
				}
			});
			apsDataSender.queueSendJob(new Runnable() {
				@Override
				public void run() {
					try {
						sendData(cmb.return_buffer);
					} catch (Exception e) {
						e.printStackTrace();
						// A failed send flips the library's protection back.
						MzControl.setProtectionStatus(profile, !onOff);
					}
					setProfileRemoteStatus(profile, previousState);
					delegateToApp(true, new Runnable() {
						@Override
						public void run() {
							appDelegate.ApsProcessingUpdateDone();
						}
					});
				}
			});
		} else {
			delegateToApp(true, new Runnable() {
				@Override
				public void run() {
					appDelegate.ApsProcessingUpdateDone();
				}
			});
		}
		return 0;
	}

	/**
	 * Returns list size
	 * @return  Number of user profiles, 0 in sales demo mode
	 */
	public int getNumberOfUserProfiles() {
		if (apsSpecialMode.checkSpecialMode(ApsSpecialModes.SALES_DEMO_MODE)) {
			return 0;
		} else {
			return MzControl.numberOfUserProfiles();
		}
	}

	/**
	 * Call from profile list to delete a profile from local memory
	 * APS control then attempts to remove profile from head set
	 * @param profile    	Profile object is any occurrence of or copy of the profile.
	 * @return          0 - ok\n
	 *                 -1 - Sending not allowed\n
	 * 					-14 - Profile null\n
	 * 					<0 - error codes from the control library\n
	 */
	public int deleteProfile(final ApsProfile profile) {
		if (profile == null) { return ApsError.APS_ERROR_INPUT_PARAMETER; }
		if (false == allowedToSend()) { return -1; }
		final ApsControlBufferReturn cmb = MzControl.deleteProfile(profile);
		if (cmb.error < 0) { return cmb.error; }
		setProfileRemoteStatus(profile, ApsProfile.ProfileRemoteStatus.APS_UPDATING);
		if (cmb.return_buffer.length > 0) {
			delegateToApp(true, new Runnable() {
				@Override
				public void run() {
					appDelegate.ApsProcessingUpdateOngoing();
				}
			});
			apsDataSender.queueSendJob(new Runnable() {
				@Override
				public void run() {
					try {
						sendData(cmb.return_buffer);

					} catch (Exception e) {
						e.printStackTrace();
					}
					delegateToApp(true, new Runnable() {
						@Override
						public void run() {
							appDelegate.ApsProcessingUpdateDone();
						}
					});
				}
			});
		} else {
			delegateToApp(true, new Runnable() {
				@Override
				public void run() {
					appDelegate.ApsProcessingUpdateDone();
				}
			});
		}
		// The list is reloaded without waiting for the queued send.
		reset();
		return 0;
	}

	/**
	 * Call from profile list to change the name of a profile
	 * APS control then attempts to send the new name to the connected head set
	 * @param profile    	Profile object is any occurrence of or copy of the profile.
	 * @param name    	String for the new profile name
	 * @return          0 - ok\n
	 *                 -1 - Sending not allowed\n
	 * 					-14 - Profile null\n
	 * 					<0 - error codes from the control library\n
	 */
	public int renameProfile(final ApsProfile profile, final String name) {
		if (profile == null) { return ApsError.APS_ERROR_INPUT_PARAMETER; }
		if (false == allowedToSend()) { return -1; }

		final ApsControlBufferReturn cmb = MzControl.renameProfile(profile, name);
		if (cmb.error < 0) { return cmb.error; }
		if (cmb.return_buffer.length > 0) {
			delegateToApp(true, new Runnable() {
				@Override
				public void run() {
					appDelegate.ApsProcessingUpdateOngoing();
				}
			});
			apsDataSender.queueSendJob(new Runnable() {
				@Override
				public void run() {
					try {
						sendData(cmb.return_buffer);

					} catch (Exception e) {
						e.printStackTrace();
					}
					delegateToApp(true, new Runnable() {
						@Override
						public void run() {
							appDelegate.ApsProcessingUpdateDone();
						}
					});
				}
			});
		} else {
			delegateToApp(true, new Runnable() {
				@Override
				public void run() {
					appDelegate.ApsProcessingUpdateDone();
				}
			});
		}
		// The list is reloaded without waiting for the queued send.
		reset();
		return 0;
	}

	public boolean isUpdating() {
		return profiles.isUpdating();
	}


	/**
	 * Sends the setAncMode buffer and returns its error code. The send is queued even when that
	 * code is negative, and completion is reported to the app either way.
	 */
	public int getAncMode(int ancMode) {
		if (false == allowedToSend()) { return -1; }
		final ApsControlBufferReturn cmb = MzControl.setAncMode(ancMode);
		apsDataSender.queueSendJob(new Runnable() {
			@Override
			public void run() {
				try {
					sendData(cmb.return_buffer);
				} catch (Exception e) {
					e.printStackTrace();
				}
				delegateToApp(true, new Runnable() {
					@Override
					public void run() {
						appDelegate.ApsDeviceControlUpdateDone(ApsDeviceControlData.Type.ANC_MODE);
					}
				});
			}
		});
		return cmb.error;
	}

	/**
	 * Only sends the request; no callback is made here.
	 */
	public void getAncMode() {
		if (false == allowedToSend()) { return; }
		final ApsControlBufferReturn cmb = MzControl.getAncMode();
		apsDataSender.queueSendJob(new Runnable() {
			@Override
			public void run() {
				try {
					sendData(cmb.return_buffer);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

    private ApsCtrlBatteryListener batteryListener;

	public void setBatteryListener(ApsCtrlBatteryListener listener) {
	    batteryListener = listener;
    }

    public void removeBatteryListener() {
	    batteryListener = null;
    }

	public void getBatteryLevel() {
		// When sending isn't allowed, the listener gets two 0xFF bytes at once. Otherwise the
		// level arrives later through message type 26.
		if (false == allowedToSend()) {
			if(batteryListener != null){batteryListener.batteryLevelUpdate(new byte[] {(byte) 0xFF,(byte) 0xFF});}
			return;
		}

		final ApsControlBufferReturn cmb = MzControl.getBatteryLevel();
		apsDataSender.queueSendJob(new Runnable() {
			@Override
			public void run() {
				try {
					sendData(cmb.return_buffer);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Must run before setPaths, the whitelist calls and the special mode calls, because both
	 * objects are loaded from this context.
	 */
	public void setContext(Context context) {
		this.context = context;
		apsWhitelist = new ApsWhitelist(context);
        apsSpecialMode = ApsSpecialMode.loadFromFile(this.context);
	}

	/**
	 * Sets the delegate through which %ApsCtrl is allowed to call the UI
	 * @param delegate  UI class implementing ApsCtrlAppDelegate
	 * @see ApsCtrlAppDelegate
	 */
	public void setDelegate(ApsCtrlAppDelegate delegate) {
		this.appDelegate = delegate;
		// Flushes the callbacks queued while no delegate was set.
		execQueue();
	}

	/**
	 * Sets the file paths for the profile file and the calibration settings asset and
	 * initializes the control library
	 * @return : Possible return values:\n
	 *  - 0     : All ok\n
	 *  - -1    : Directory creation or file access problem\n
	 *  - -4    : Context has not been initialized through setContext\n
	 *  - -6	: No calibration settings file was found in the assets folder.
	 * @see #setContext(Context)
	 */
	public int setPaths(String apsProfileFileName, String apsCalibrationSettingsFilename, String appVersion) {
		// The names are stored even if the context check fails. The calibration asset is copied to
		// a temp file because MzControl.init takes a file path. Any early return skips init and
		// leaves profiles unchanged.
		this.apsProfileFileName = apsProfileFileName;
		this.apsCalibrationSettingsFilename = apsCalibrationSettingsFilename;

		if (null == context) {
			return ApsError.APS_ERROR_NOT_INITIALIZED;
		}
		String apsProfileDirectoryPath  = context.getFilesDir() + File.separator + ".ht_profiles";
		String apsPfofileFilePath       = apsProfileDirectoryPath + File.separator + apsProfileFileName;
		String apsDefSyncFilePath       = apsCalibrationSettingsFilename;

		// Check/create profile list directory
		File profileDir = new File(apsProfileDirectoryPath);
		if (!profileDir.exists()) {
			if (profileDir.mkdirs()) {
				System.out.println("Created dir: " + apsProfileDirectoryPath);
			} else {
				System.out.println("FAILED creating dir: " + apsProfileDirectoryPath);
				return -1; // Return file creation failed
			}
		}

		// Check for needed assets
		boolean calibrationConfigFileFound = false;
		try {
			// list("") returns only top-level asset names, so the file must sit in the assets root
			// under exactly this name.
			calibrationConfigFileFound = Arrays.asList(context.getResources().getAssets().list("")).contains(apsDefSyncFilePath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (calibrationConfigFileFound) {
			try {
				// createTempFile adds random characters between the prefix and ".tmp" and needs a
				// prefix of at least three characters. With no external cache dir, it falls back
				// to the default temp directory.
				htConfigFile = File.createTempFile(apsDefSyncFilePath, ".tmp", context.getExternalCacheDir());
				try (InputStream fileInputStream = context.getResources().getAssets().open(apsDefSyncFilePath);
					 OutputStream fileOutputStream = new FileOutputStream(htConfigFile)) {
					byte[] buffer = new byte[1024];
					int length;
					// read returns -1 at end of stream, which ends the loop.
					while ((length = fileInputStream.read(buffer)) > 0) {
						fileOutputStream.write(buffer, 0, length);
					}
					fileOutputStream.flush();
				}
			} catch (IOException e) {
				e.printStackTrace();
				return -1;
			}
		} else {
			Log.d(TAG,"Could not find calibration config file");
			return ApsError.APS_ERROR_FILE_NOT_FOUND;
		}

		MzControl.init(apsPfofileFilePath,
				htConfigFile.getAbsolutePath(),
				samplerate,
				0,
				android.os.Build.MANUFACTURER,
				android.os.Build.MODEL,
				"android",
				Build.VERSION.RELEASE, appVersion);
		profiles = new ProfileList(Arrays.asList(MzControl.getProfiles()));

		return 0;
	}

	/**
	 * Removes the delegate through which %ApsCtrl is allowed to call the UI
	 */
	public void removeDelegate() {
		this.appDelegate = null;
	}

	/**
	 * Sets the delegate through which %ApsCtrl is allowed to call the app
	 * @param delegate  Implements ApsCtrlTxDelegate
	 * @see ApsCtrlTxDelegate
	 */
	public void setTxDelegate(ApsCtrlTxDelegate delegate) {
		this.txDelegate = delegate;
	}

	/**
	 * Removes the delegate through which %ApsCtrl is allowed to call the app
	 */
	public void removeTxDelegate() {
		// The tx delegate and connectionFinalized are cleared before reset, so reset sends no
		// profile list refresh. The active profile is then marked not loaded.
		this.txDelegate = null;

		connectionFinalized = false;
		reset();
		ApsProfile localActive = getActiveProfile();
		if (localActive != null) {
			setProfileRemoteStatus(localActive, ApsProfile.ProfileRemoteStatus.APS_NOT_LOADED);
		}
	}

	/**
	 * Ask if you can claim audio focus so you don't overwrite music
	 */
	public int claimAudioFocus() {
		// Requests permanent media focus without delayed gain. It uses AudioFocusRequest from API
		// 26 and the older stream call below that. Returns 0 when granted, -1 otherwise, and -4
		// without a context.
		if (null == context) {
			return ApsError.APS_ERROR_NOT_INITIALIZED;
		}
		AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		int AudioFocusState = AudioManager.AUDIOFOCUS_REQUEST_FAILED;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			AudioAttributes mPlaybackAttributes = new AudioAttributes.Builder()
					.setUsage(AudioAttributes.USAGE_MEDIA)
					.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
					.build();
			AudioFocusRequest mFocusRequest =
					new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
							.setAudioAttributes(mPlaybackAttributes)
							.setAcceptsDelayedFocusGain(false)
							.build();
			AudioFocusState = audioManager.requestAudioFocus(mFocusRequest);
		} else {
			AudioFocusState = audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		}
		if (AudioFocusState == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
		{
			return 0;
		}
		return -1;
	}


	/**
	 * Checks whether a discovered device is supported and close enough, and registers it if so.
	 * @param device The discovered device.
	 * @return true if the device was registered.
	 */
	public boolean registerDiscovered(ApsDevice device) {
		// A reading of zero or above is rejected before the library is asked. Status 0 means
		// supported: the device becomes a whitelist contender and is registered. Status -21, too
		// far away, is accepted only for an already whitelisted device. Registration is what lets
		// deviceConnected save the device.
		if (device.getRSSI() >= 0){
			return false;
		}
		Log.d(TAG, "Contender peripheral with RSSI: " + device.getRSSI() + " Manufacturer Data: " +
				device.getCompanyId() + ": " + device.getDeviceModelId());
		if ((device.getDeviceModelId()) <= 0) {
			Log.e(TAG, "No device model id, can't evaluate device");
			return false;
		}
		final int status = MzControl.isDeviceSupported(device.getCompanyId(),
				device.getDeviceModelId(), device.getRSSI(),
				Platform.PLATFORM_ANDROID.getValue(),
				device.getTransport() == ApsDevice.ApsTransport.BREDR);

		if (status == 0) {
			apsWhitelist.contenderIdentified(device.getIdentifier());
			addToRegistered(device);
			return true;
		}
		else if (status == ApsError.APS_ERROR_DEVICE_RSSI_TOO_LOW) {
			if (apsWhitelist.isDeviceWhitelisted(device.getIdentifier())) {
				addToRegistered(device);
				return true;
			}
			// A device that is too far away is only accepted if it is whitelisted
			Log.d(TAG, "Device too far away");
			return false;
		}
		else if (status == ApsError.APS_ERROR_DEVICE_NOT_SUPPORTED_OVER_BLE) {
			Log.d(TAG, "Device not supported over BLE.");
			return false;
		}
		else if (status == -8) {
			Log.d(TAG, "Device does not have a valid aps license");
			return false;
		}
		else {
			return false;
		}
	}

	/**
	 * Drops pending device writes, and blocks stopCalibration from sending results until
	 * deviceConnected clears the flag.
	 */
	public void prepareAutomaticReconnect() {
		apsDataSender.clearJobQueue();
		waitingForAutoReconnect = true;
		if (calibrationInProgress) {
			delegateToApp(false, new Runnable() {
				@Override
				public void run() {
					appDelegate.ApsReconnectingDuringCalibration();
				}
			});
		}
	}

	/**
	 * Starts calibration and the first calibration tone.
	 * Returns zero if all went well, and an error code otherwise.
	 */
	public int startCalibration() {
		// Refuses while calibrating (-15), in TWS states 1, 2 or 4 (-12), or when sending isn't
		// allowed (-1). Otherwise the first tone is scheduled. With the fixed 5 s delay, its data
		// goes out after 5000 - 300 = 4700 ms.
		if (true == calibrationInProgress) {
			Log.e(TAG, "Attempt to call startCalibration while calibration is in progress");
			return ApsError.APS_ERROR_CALIBRATION_ALREADY_IN_PROGRESS;
		}
		int twsState = getTwsState();
		if (ApsTwsState.APS_TWS_ENABLED_PEER_DISCONNECTED == twsState || ApsTwsState.APS_TWS_ENABLED_PEER_HANDOVER == twsState || ApsTwsState.APS_TWS_ENABLED_PEER_CONNECTED_INTERMITTENT == twsState) {
			// Calibration can not be performed in TWS mode
			delegateToApp(false, new Runnable() {
				@Override
				public void run() {
					appDelegate.ApsCalibrationError();
				}
			});
			return ApsError.APS_ERROR_TWS_PEER_NOT_CONNECTED;
		}
		if (false == allowedToSend()) { // Send not allowed
			delegateToApp(false, new Runnable() {
				@Override
				public void run() {
					appDelegate.ApsCalibrationError();
				}
			});
			return -1;
		}
		int error = MzControl.startCalibration();
		if (0 != error) { return error; } // Cancel calibration control
		calibrationInProgress = true;
		calibrationFirstTone = true;

		float startdelay; // Customer number 6 uses a fixed start delay
		if (MzControl.getCustomerNumber()==6) {
			startdelay = 5.0f;
		} else {
			startdelay = MzControl.getCalibrationGuiStartDelay();
		}

		error = calibrationStartPlaying(startdelay);
		if (0 != error) { // Failed
			// Stop calibration, ignore result
			stopCalibration(true);
		}
		return error;
	}

	public int getCalibrationProgress() {
		if (true == calibrationInProgress) {
			return MzControl.getCalibrationProgress();
		} else {
			return ApsError.APS_ERROR_CALIBRATION_NOT_IN_PROGRESS;
		}
	}

	/**
	 * Marks current tone and proceeds to the next tone. If current tone is the last,
	 * calibration is stopped.
	 * @return 0 if the mark went well, -10 if the mark was done and calibration ended successfully, other values <0 on error.
	 */

	public int markCalibrationTone(boolean isUserChoice) {
		// Order matters: the current tone is stopped and its data sent before the mark. -10 ends
		// calibration and sends the result. -9 means a channel finished, so the next tone waits
		// the channel switch delay. Any other value continues after the minimum interaction time.
		if (false == calibrationInProgress) { return ApsError.APS_ERROR_CALIBRATION_NOT_IN_PROGRESS; }
		if (false == allowedToSend()) { // Send not allowed
			calibrationInProgress = false; // Stop calibration
			delegateToApp(false, new Runnable() {
				@Override
				public void run() {
					appDelegate.ApsCalibrationError();
				}
			});
			return -1; // Nothing sent
		}
		// Reads the field directly; state 2 doesn't block here, unlike in startCalibration.
		if (ApsTwsState.APS_TWS_ENABLED_PEER_DISCONNECTED == twsState || ApsTwsState.APS_TWS_ENABLED_PEER_HANDOVER == twsState){ return ApsError.APS_ERROR_TWS_PEER_NOT_CONNECTED; } // Calibration not allowed in TWS mode
		int error = calibrationStopPlaying();
		if (0 != error) { return error; }
		int markResponse = MzControl.calibrationMark(isUserChoice?1:0);
		if (markResponse == ApsError.APS_ERROR_CALIBRATION_COMPLETED) {
			// ApsCalibrationCompleted is queued even if the stop failed; the error is returned
			// after that.
			error = stopCalibration(true); // Calibration done successfully
			delegateToApp(true, new Runnable() {
				@Override
				public void run() {
					appDelegate.ApsCalibrationCompleted();
				}
			});
			if (0 != error) { return error; } // Calibration did not stop properly
			return ApsError.APS_ERROR_CALIBRATION_COMPLETED; // Calibration complete
		} else if (markResponse == ApsError.APS_ERROR_CALIBRATION_CHANNEL_COMPLETED) {
			delegateToApp(true, new Runnable() {
				@Override
				public void run() {
					appDelegate.ApsCalibrationChannelCompleted();
				}
			});
			float gui_delay_seconds = MzControl.getCalibrationGuiChannelSwitchDelay();
			return calibrationStartPlaying(gui_delay_seconds); // Continue
		} else {
			float gui_delay_seconds = MzControl.getCalibrationGuiMinInteractionTime();
			return calibrationStartPlaying(gui_delay_seconds); // Continue
		}
	}

	/**
	 * Stops calibration, and is called automatically by markCalibrationTone().
	 * @param sendToDevice Whether the obtained calibration should be sent to the device. Not desired if calibration
	 * was cancelled before all tones were played.
	 * @return 0 if the stop went well, an error code otherwise.
	 */

	public int stopCalibration(boolean sendToDevice) {
		// A failed library stop, or a missing result buffer, returns early with
		// calibrationInProgress still true. Results are sent only when requested, when no
		// reconnect is pending and when sending is allowed. Otherwise calibration just ends
		// locally.
		if (false == calibrationInProgress) { return ApsError.APS_ERROR_CALIBRATION_NOT_IN_PROGRESS; }
		int error = MzControl.stopCalibration();
		if (0 != error) { return error; } // Cancel calibration control
		if (sendToDevice && !waitingForAutoReconnect && true == allowedToSend()) { // Send allowed
			final byte[] data = MzControl.getCalibrationData();
			if (data == null) {
				return -1;
			}
			apsDataSender.queueSendJob(new Runnable() {
				@Override
				public void run() {
					try {
						Log.d(TAG,"Sending calibration stop");
						sendData(data);
					} catch (Exception e) {
						Log.e(TAG,"Sending calibration stop failed");
					}
				}
			});
		}
		calibrationInProgress = false;
		return 0;
	}

	/**
	 * Queues the send even when the library reports an error, and returns that error.
	 */
	public int setAncMode(int ancMode) {
		if (false == allowedToSend()) { return -1; }
		final ApsControlBufferReturn cmb = MzControl.setAncMode(ancMode);
		apsDataSender.queueSendJob(new Runnable() {
			@Override
			public void run() {
				try {
					sendData(cmb.return_buffer);
				} catch (Exception e) {
					e.printStackTrace();
				}
				delegateToApp(true, new Runnable() {
					@Override
					public void run() {
						appDelegate.ApsDeviceControlUpdateDone(ApsDeviceControlData.Type.ANC_MODE);
					}
				});
			}
		});
		return cmb.error;
	}

	/**
	 * Saves the first registered device with this identifier and clears the list. With no match,
	 * nothing is saved and the list is kept.
	 */
	private void setRemoteApsDevice(String identifier) {

		for (int i = 0; i < apsRegisteredDevices.size(); i++) {
			if (apsRegisteredDevices.get(i).getIdentifier().equals(identifier)) {
							apsRegisteredDevices.get(i).saveToFile(context);
							apsRegisteredDevices.clear();
							return;
			}
		}

	}

	/**
	 * Reloads the control library and the profile list.
	 */
	public void reset() {
		// Reloads the library and refreshes the local list. The UI is only told while a connection
		// is finalized.
		MzControl.reload(samplerate);

		getProfiles();
		if (connectionFinalized) {
			delegateToApp(true, new Runnable() {
				@Override
				public void run() {
					appDelegate.ApsRefreshProfileList();
				}
			});
		}
	}

	/**
	 * Saves the calibration as a profile and syncs the profile list with the cloud.
	 */
	public int saveProfile(String filename, int length, int voteYes, boolean keepTones) {
		// Only a result of 0 reloads the list and syncs the cloud.
		int result = MzControl.saveCalibration(filename, length, voteYes, keepTones);
		if (result == 0) {
			reset(); // Get the profile from the control library
			// Sync with cloud
			ApsCloud.cloudSync(profiles.getArrayList());
		}
		return result;
	}

	/**
	 * A change from 1 to 3 passes through temporary state 2 and is read again after apsTwsInitTime
	 * on the timeout thread. For example, with the library at 3 and the field at 1, the field
	 * becomes 2. 1000 ms later it becomes 3 if the library still says 3, or 1 if it went back. The
	 * UI is told on each change, including the change to 2.
	 */
	public void syncTWSState() {
		int reportedTwsState = MzControl.getTWSState();

		if (reportedTwsState != twsState) {
			// A change from state 1 to 3 is checked again after a delay
			if (ApsTwsState.APS_TWS_ENABLED_PEER_CONNECTED == reportedTwsState && ApsTwsState.APS_TWS_ENABLED_PEER_DISCONNECTED == twsState) {
				twsState = ApsTwsState.APS_TWS_ENABLED_PEER_CONNECTED_INTERMITTENT; // temporary state
				timeoutHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						syncTWSState();
					}
				}, apsTwsInitTime);
			} else {
				twsState = reportedTwsState;
			}
			delegateToApp(true, new Runnable() {
				@Override
				public void run() {
					appDelegate.ApsTwsStateUpdate();
				}
			});
		}
	}

	public int getTwsState() {
		return twsState;
	}

	public int saveReceivedProfile(boolean keepProfile) {
		// Keeping: the received profile is saved and made active with its received processing
		// state. uid and ts are read before reset and used to find the saved entry afterwards. Not
		// keeping: processing is turned off on the headset. Both paths complete the connection.
		// The return value is the save result, or 0 when not keeping.
		int saveError = 0;

		if (keepProfile){
			saveError = MzControl.saveReceivedProfile();
			if(saveError==0){
				long uid = MzControl.getReceivedProfileUid();
				long ts = MzControl.getReceivedProfileTs();
				ApsProfile previous = getActiveProfile();
				if (previous != null) {
					setProfileRemoteStatus(previous, ApsProfile.ProfileRemoteStatus.APS_NOT_LOADED);
				}
				int receivedProfileActive = MzControl.getReceivedProcessingState();
				reset();

				ApsProfile saved = profiles.getById(uid, ts);
				MzControl.setActiveProfile(saved);
				if(receivedProfileActive == 1){
					setProfileRemoteStatus(saved, ApsProfile.ProfileRemoteStatus.APS_ACTIVE);
					MzControl.setProcessingState(1);
				} else {
					setProfileRemoteStatus(saved, ApsProfile.ProfileRemoteStatus.APS_LOADED);
					MzControl.setProcessingState(0);
				}
			}
		} else {
			apsDataSender.queueSendJob(new Runnable() {
				@Override
				public void run() {
					try {
						sendData(MzControl.setProcessingState(0));
					} catch (Exception e) {
						Log.e(TAG,"Turning off undesired profile in headset failed: " + e.toString());
					}
				}
			});
		}
		completeConnection();
		return saveError;
	}

	public void updateCloudStatus(long uid, long ts, int cloudStatus) {
		// Updates the first local match, and always passes the status on to the library.
		ArrayList<ApsProfile> profileList = profiles.getArrayList();
		for (int i = 0; i < profileList.size(); i++) {
			ApsProfile profile = profileList.get(i);
			if (uid == profile.getUid() && ts == profile.getTs()) {
				profile.setCloudStatus(cloudStatus);
				break;
			}
		}
		MzControl.updateCloudSyncStatus(uid, ts, cloudStatus);
	}

	/**
	 * Platform identifiers passed to the control library
	 */
	public enum Platform {
		/**
		 * Values passed to the library's device support check.
		 */
		PLATFORM_ANDROID(0), PLATFORM_IOS(1), PLATFORM_MAX(2);
		private final int value;
		private Platform(int value) {this.value = value;}
		public int getValue() {return value;}
	};
}
