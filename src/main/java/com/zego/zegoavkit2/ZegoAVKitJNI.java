package com.zego.zegoavkit2;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.zego.zegoavkit2.callback.ZegoLiveCallback_jni;
import com.zego.zegoavkit2.entity.MixStreamInfo;
import com.zego.zegoavkit2.videofilter.ZegoVideoFilterFactory;

import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * <br> 此类为 native 层接口及其回调的 Java 封装。
 * <br> 通过{@link #getInstance()} 获取 ZegoAVKitJNI的实例。
 * <br> 回调通过{@link ZegoLiveCallback_jni} 转发。
 */
public class ZegoAVKitJNI {
	
	/**
	 * 该类使用了单例模式，保证在使用该类的过程中只存在一个实例
	 * <br> 调用该方法获取该类实例
	 */
	public static ZegoAVKitJNI getInstance() {
		// Lazy creation. The second check inside the lock stops two threads that both saw null
		// from building two instances.
		if (sInstance == null) {
			synchronized (ZegoAVKitJNI.class) {
				if (sInstance == null) {
					sInstance = new ZegoAVKitJNI();
				}
			}
		}
		return sInstance;
	}

	/**
	 * 设置日志等级
	 *
	 * @param level 日志等级
	 * @param filePath 日志存储路径
	 * @return 函数调用是否成功
	 */
	public native boolean setLogLevel(int level, String filePath);
	
	/**
	 * 销毁AVKitEngine实例
	 */
	public static native boolean destroyEngine();
	
	/**
	 * 回调
	 */
	private ZegoLiveCallback_jni mZegoLiveCallback_jni;
	
	/**
	 * 初始化AVKit SDK
	 * 
	 * @param appID 应用ID
	 * @param signKey 签名密钥
	 * @param context 上下文Context
	 * @return 函数调用是否成功
	 */
	public native boolean initAVKit(int appID, byte[] signKey, Context context);
	
	/**
	 * 销毁AVKit实例
	 */
	public native boolean unInitAVKit();
	
	/**
	 * 设置回调函数
	 * @param callback 回调函数
	 */
	public void setZegoLiveCallback_jni(ZegoLiveCallback_jni callback) {
		// Replaces any earlier callback. With null, every callback below does nothing and returns
		// its default.
		mZegoLiveCallback_jni = callback;
	}

	/**
	 * 获取版本号
	 * @return SDK版本号
	 */
	public native String version(); 
	
	/**
	 * 开启环境测试
	 * 
	 * @param enable 是否开启测试环境
	 */
	public native void setTestEnv(boolean enable);

	/**
	 * 设置是否输出详细日志
	 *
	 * @param verbose 是否输出详细日志
	 */
	public native void setVerbose(boolean verbose);

	/**
	 * 设置宿主系统信息
	 *
	 * @param info 系统信息
	 */
	public native void setHostOSInfo(String info);
	
	/**
	 * 打印SDK日志
	 *
	 * @param log Log内容
	 */
	public static native void logVNotice(String log);

	/**
	 * 设置是否使用硬编
	 * @param require true则使用硬编，false则使用软编
	 * @return 返回一个boolean值，true设置成功，false设置失败
	 */
	public static native boolean requireHardwareEncoder(boolean require);

	/**
	 * 设置是否使用硬解
	 * @param require true则使用硬解，false则使用软解
	 * @return 返回一个boolean值，true设置成功，false设置失败
	 */
	public static native boolean requireHardwareDecoder(boolean require);
	
	/**
	 * 设置AVKit的App所属哪个业务类型
	 * @param businessType 业务类型
	 *
	 */
	public native void setBusinessType(int businessType);
	
	/**
	 * 设置AVKit的App的方向
	 * @param orientation 方向
	 * @return 返回一个boolean值，true设置成功，false设置失败
	 */
	public native boolean setAppOrientation(int orientation);
	
	/**
	 * 设置视频帧率
	 * @param fps 视频帧率
	 *
	 * @return 返回一个boolean值，true设置成功，false设置失败
	 */
	public native boolean setVideoFPS(int fps);

	/**
	 * 设置视频码率
	 * @param bitrate 视频码率。
	 *
	 * @return 返回一个boolean值，true设置成功，false设置失败
	 */
	public native boolean setVideoBitrate(int bitrate);
	
	/**
	 * 设置采集视频的宽度与高度
	 * @param width 分辨率宽度。
	 * @param height 分辨率高度。
	 *               
	 * @return 返回一个boolean值，true设置成功，false设置失败
	 */
	public native boolean setVideoCaptureResolution(int width, int height);

	/**
	 * 设置视频编码分辨率
	 * @param width 分辨率宽度。
	 * @param height 分辨率高度。
	 *
	 * @return 返回一个boolean值，true设置成功，false设置失败
	 */
	public native boolean setVideoEncodeResolution(int width, int height);

	/**
	 * 设置视频的宽度与高度
	 * @param width 分辨率宽度。
	 * @param height 分辨率高度。
	 * @return 返回一个boolean值，true设置成功，false设置失败
	 */
	public native boolean setVideoResolution(int width, int height);

	/**
	 * 设置是否开启码率控制
	 * @param enable true打开，false关闭
	 */
	public native boolean enableRateControl(boolean enable);
	
	/**
	 * 设置SDK内部质量监控检测周期
	 * @param cycle 检测周期
	 * @return true设置成功，false设置失败
	 */
	public static native boolean setPlayQualityMonitorCycle(int cycle);

	/**
	 * 设置网络类型
	 * @param netType 网络类型
	 */
	public static native void setNetType(int netType);

	/**
	 * 设置网络链接状态
	 * @param f 当前网络连接状态
	 */
	public native void setNetworConnected(boolean f);

	/**
	 * 设置是否开启回声消除
	 * @param enable 是否开启回声消除
	 */
	public static native void enableAEC(boolean enable);
	
	/**
	 * 设置是否使用外部渲染
	 * @param enable 是否开启外部渲染
	 */
	public native void setExternalRender(boolean enable);
	
	/**
	 * loginChannel 登录频道
	 * @param channel channel频道
	 * @param userID 用户ID
	 * @param userName 用户名称
	 * @param role 用户角色
	 * @return 函数调用是否成功
	 */
	public native boolean loginChannel(String channel, String userID, String userName, int role);
	
	/**
	 * logoutChannel 退出频道
	 * @return 函数调用是否成功
	 */
	public native boolean logoutChannel();
	
	/**
	 * stopPublish 停止推流
	 * @param reason 停止原因
	 * @param streamID 流ID
	 * @return 函数调用是否成功
	 */
	public native boolean stopPublish(int reason, String streamID);

	/**
	 * 开始推流
	 * @param streamID 用户流ID
	 * @param title 推流Title
	 * @return 函数调用是否成功
	 */
	public native boolean startPublishWithTitle(String streamID, String title);

	/**
	 * 开始预览
	 * @return 函数调用是否成功
	 */
	public native boolean startPreview();
	
	/**
	 * 停止预览
	 * @return 函数调用是否成功
	 */
	public native boolean stopPreview();

	/**
	 * 开始拉流
	 * @param streamID 流ID
	 * @param viewIndex 视图序号
	 * @return 函数调用是否成功
	 */
	public native boolean startPlayStream(String streamID, int viewIndex);
	
	/**
	 * 停止拉流
	 * @param streamID 流ID
	 * @return 函数调用是否成功
	 */
	public native boolean stopPlayStream(String streamID);
	
	/**
	 * 美颜
	 * @param mask 见{@link ZegoAVKitCommon.ZegoBeauty}
	 * @return 函数调用是否成功
	 */
	public native boolean enableBeautifying(int mask);

	/**
	 * 设置磨皮步长
	 * @param factor 磨皮步长
	 * @return 函数调用是否成功
	 */
	public native boolean setPolishStep(float factor);
	
	/**
	 * 美白
	 * @param factor 美白力度
	 * @return 函数调用是否成功
	 */
	public native boolean setWhitenFactor(float factor);

	/**
	 * 设置磨皮系数
	 * @param factor 磨皮力度
	 * @return 函数调用是否成功
	 */
	public native boolean setPolishFactor(float factor);

	/**
	 * 锐化
	 * @param factor 锐化力度
	 * @return 函数调用是否成功
	 */
	public native boolean setSharpenFactor(float factor);

	/**
	 * 设置采集画面的旋转角度
	 * @param rotate 旋转角度
	 * @return 函数调用是否成功
	 */
	public native boolean setCaptureRotation(int rotate);

	/**
	 * 设置是否使用前置摄像头
	 * @param frontCam true则使用前置摄像头
	 * @return 函数调用是否成功
	 */
	public native boolean setFrontCam(boolean frontCam);
	
	public native boolean enablePreviewMirror(boolean mirror);
	public native boolean enableCaptureMirror(boolean mirror);

	/**
	 * 设置相机开关
	 * @param enable 是否开启相机
	 * @return 函数调用是否成功
	 */
	public native boolean enableCamera(boolean enable);

	/**
	 * 设置麦克风开关
	 * @param enable 是否开启麦克风
	 * @return 函数调用是否成功
	 */
	public native boolean enableMic(boolean enable);

	public native boolean enableNoiseSuppress(boolean f);

	/**
	 * 设置外部视频采集工厂
	 * @param factory 视频采集工厂
	 * @return 函数调用是否成功
	 */
	public native boolean setVideoCaptureFactory(ZegoVideoCaptureFactory factory);

	/**
	 * 设置外部视频滤镜工厂
	 * 
	 * @param factory 视频滤镜工厂
	 */
	public native boolean setVideoFilterFactory(ZegoVideoFilterFactory factory);

	/**
	 * 设置水印图片路径
	 * 
	 * @param path 水印路径
	 */
	public static native void setWaterMarkImagePath(String path);

	/**
	 * 设置预览视频水印的位置以及大小。
	 * 
	 * @param left 水印左边的X坐标
	 * @param top 水印顶部的Y坐标
	 * @param right 水印右边的X坐标
	 * @param bottom 水印底部的Y坐标
	 */
	public static native void setPreviewWaterMarkRect(int left, int top, int right, int bottom); 

	/**
	 * 设置推流视频水印的位置以及大小。
	 * 
	 * @param left 水印左边的X坐标
	 * @param top 水印顶部的Y坐标
	 * @param right 水印右边的X坐标
	 * @param bottom 水印底部的Y坐标
	 */
	public static native void setPublishWaterMarkRect(int left, int top, int right, int bottom);

	/**
	 * 设置是否启用扬声器。
	 * 
	 * @param enable 是否启用扬声器
	 *            
	 */
	public native boolean enableSpeaker(boolean enable);
	
	/**
	 * 开启闪光灯
	 * 
	 * @param enable 是否开启闪光灯
	 *            
	 */
	public native boolean enableTorch(boolean enable);

	/**
	 * 设置滤镜。
	 * 
	 * @param filter 滤镜类型，见{@link ZegoAVKitCommon.ZegoFilter}
	 */
	public native boolean setFilter(int filter);
	
	/**
	 * 开启关闭辅助流
	 * 
	 * @param enable 是否开启辅助流。
	 */
	public native boolean enableAux(boolean enable);
	
	/**
	 * 开启关闭音频录制回调
	 * 
	 * @param enable 是否开启音频录制回调
	 */
	public native boolean enableAudioRecord(boolean enable);
	
	/**
	 * 开始混流推流
	 * 
	 * @param streamID 用户流ID
	 * @param mixVideoStreamID 混流ID
	 * @param title 推流Title
	 * @param videoWidth 混流分辨率的宽
	 * @param videoHeight 混流分辨率的高
	 * @param bitrate 混流码率
	 * @return 函数调用是否成功
	 */
	public native boolean startPublishMixStream(String streamID, String mixVideoStreamID, String title, int videoWidth, int videoHeight, int bitrate);
	
	/**
	 * 更新混流配置
	 *
	 * @param infoArray 需要修改的配置信息数组
	 *
	 */
	public native boolean updateMixStreamConfig(MixStreamInfo[] infoArray);
	
	/**
	 * 设置本地预览视图
	 * 
	 * @param contentView 本地预览视图
	 * @return 函数调用是否成功
	 */
	public native boolean setLocalView(View contentView);

	/**
	 * 设置本地视频呈现模式
	 * 
	 * @param mode 见{@link ZegoAVKitCommon.ZegoVideoViewMode}
	 * @return 函数调用是否成功
	 */
	public native boolean setLocalViewMode(int mode);

	/**
	 * 设置本地视频渲染旋转角度
	 * 
	 * @param rotation 视频旋转角度
	 * @return 函数调用是否成功
	 */
	public native boolean setLocalViewRotation(int rotation);
	
	/**
	 * 设置远端视频视图
	 * 
	 * @param index 视图序号
	 * @param contentView 远端视图
	 * @return 函数调用是否成功
	 */
	public native boolean setRemoteView(int index, View contentView);

	/**
	 * 设置远端视频呈现模式
	 * 
	 * @param index 视图序号
	 * @param mode 见{@link ZegoAVKitCommon.ZegoVideoViewMode}
	 * @return 函数调用是否成功
	 */
	public native boolean setRemoteViewMode(int index, int mode);

	/**
	 * 设置远程视频渲染旋转
	 * 
	 * @param index 视图序号
	 * @param rotation 视频旋转角度
	 * @return 函数调用是否成功
	 */
	public native boolean setRemoteViewRotation(int index, int rotation);
	
	/**
	 * 获取远端渲染视图截图
	 *
	 * @param index 视图序号
	 * @return 函数调用是否成功
	 */
	public native boolean takeRemoteViewSnapshot(int index);
	
	/**
	 * 获取本地渲染视图截图
	 *
	 * @return 函数调用是否成功
	 */
	public native boolean takeLocalViewSnapshot();
	
	/**
	 * 开启/禁用蓝牙
	 * 
	 * @return 函数调用是否成功
	 */
	public native boolean setBluetoothOn(boolean on);

	/**
	 * 开启/禁用扬声器
	 * 
	 * @return 函数调用是否成功
	 */
	public native boolean setBuiltInSpeakerOn(boolean on);
	
	/**
	 * 设置显示旋转角度
	 * 
	 * @param angle 旋转角度
	 * @return 函数调用是否成功
	 */
	public native boolean setDisplayRotation(int angle);

	/**
	 * 获取播放的声音音量
	 * 
	 * @param viewID 视图序号
	 */
	public native float getRemoteSoundLevel(int viewID);

	/**
	 * 获取采集的声音音量
	 */
	public native float getCaptureSoundLevel();
		
	/**
	 * 上传日志
	 */
	public native void uploadLog();

	// callback ------------------------------------------

	/**
	 * 自定义采集类
	 */
	public int dequeueInputBuffer(int format, int width, int height) {
		// Custom capture path. With no callback this returns -1, meaning no input buffer.
		if (mZegoLiveCallback_jni != null) {
			return mZegoLiveCallback_jni.dequeueInputBuffer(format, width, height);
		}
		return -1;
	}

	public ByteBuffer getInputBuffer(int index) {
		if (mZegoLiveCallback_jni != null) {
			return mZegoLiveCallback_jni.getInputBuffer(index);
		}
		// A null buffer is returned when no callback is set.
		return null;
	}

	public void queueInputBuffer(int index, int inputSize, int width, int height, int format) {
		// Without a callback the queued frame is dropped without notice.
		if (mZegoLiveCallback_jni != null) {
			mZegoLiveCallback_jni.queueInputBuffer(index, inputSize, width, height, format);
		}
	}
	
	/**
	 * 音频录制数据回调
	 * 
	 * @param audioData 音频数据
	 * @param dataLen 数据长度
	 * @param sampleRate 采样率
	 * @param numChannels 声道数
	 */
	public void onAudioRecordCallback(byte[] audioData, int dataLen, int sampleRate, int numChannels) {
		if (mZegoLiveCallback_jni != null) {
			mZegoLiveCallback_jni.onAudioRecordCallback(audioData, dataLen, sampleRate, numChannels);
		}
	}

	/**
	 * 视频尺寸变化回调
	 * 
	 * @param width video width
	 * @param height video height
	 */
	public void onVideoSizeChanged(String strID, final int width, final int height) {
		// strID is passed through unchanged.
		if (mZegoLiveCallback_jni != null) {
			mZegoLiveCallback_jni.onVideoSizeChanged(strID, width, height);
		}

	}

	/**
	 * 远端视图截图回调
	 * 
	 * @param local 截图
	 * @param index 视图序号
	 */
	public void onRenderSnapshot(Bitmap local, int index) {
		if (mZegoLiveCallback_jni != null) {
			// Only view indexes 0 and 1 are mapped. Any other index reaches the callback as a null
			// index.
			ZegoAVKitCommon.ZegoRemoteViewIndex index_ = null;
			if (index == 0) {
				index_ = ZegoAVKitCommon.ZegoRemoteViewIndex.First;
			} else if (index == 1) {
				index_ = ZegoAVKitCommon.ZegoRemoteViewIndex.Second;
			}
			mZegoLiveCallback_jni.onTakeRemoteViewSnapshot(local, index_);
		}
	}

	/**
	 * 登录频道回调
	 * 
	 * @param strChannel 频道
	 * @param errorCode 错误码
	 */
	public void onLoginChannel(String strChannel, int errorCode) {
		if (mZegoLiveCallback_jni != null) {
			mZegoLiveCallback_jni.onLoginChannel(strChannel, errorCode);
		}
	}

	/**
	 * 本地预览截图回调
	 * 
	 * @param local 截图
	 */
	public void onPreviewSnapshot(Bitmap local) {
		if (mZegoLiveCallback_jni != null) {
			mZegoLiveCallback_jni.onTakeLocalViewSnapshot(local);
		}
	}

	/**
	 * 推流状态更新回调
	 *
	 * @param stateCode 状态码，0：成功， 其它:停止
	 * @param streamID 流ID
	 * @param title 推流Title
	 * @param mixStreamID 混流ID
	 */
	public void onPublishStateUpdate(int stateCode, String streamID, String title, String mixStreamID,
			String[] streamInfo, String[] flvStreamInfo, String[] htmlStreamInfo) {
		if (mZegoLiveCallback_jni != null) {
			// 0 means published. Any other code is reported as a stop, with that code passed on.
			if (stateCode == 0) {
				HashMap<String, Object> info = new HashMap<String, Object>();
				
				info.put("streamID", streamID);
				// The mixStreamID key exists only when non-empty. The three list keys are always
				// put, even when their arrays are null.
				if (!TextUtils.isEmpty(mixStreamID))
					info.put("mixStreamID", mixStreamID);
				info.put("rtmpList", streamInfo);
				info.put("flvList", flvStreamInfo);
				info.put("hlsList", htmlStreamInfo);
				
				// title is passed separately; the map carries the stream IDs and URL lists.
				mZegoLiveCallback_jni.onPublishSucc(streamID, title, info);
			} else {
				mZegoLiveCallback_jni.onPublishStop(stateCode, streamID, title);
			}
		}
	}

	/**
	 * 混流信息更新回调
	 *
	 * @param mixStreamID 混流流名称
	 */
	public void onMixStreamConfigUpdate(int stateCode, String mixStreamID, String[] streamInfo, String[] flvStreamInfo, String[] htmlStreamInfo) {
		if (mZegoLiveCallback_jni != null) {
			HashMap<String, Object> info = new HashMap<String, Object>();
			
			// Here mixStreamID is always put, even when empty or null.
			info.put("mixStreamID", mixStreamID);
			info.put("rtmpList", streamInfo);
			info.put("flvList", flvStreamInfo);
			info.put("hlsList", htmlStreamInfo);
			
			mZegoLiveCallback_jni.onMixStreamConfigUpdate(stateCode, mixStreamID, info);
		}
	}

	/**
	 * 拉流状态通知回调
	 *
	 * @param state  0 拉流成功 其它 拉流停止
	 * @param streamID 流ID
	 * @param playURL 播放URL
	 */
	public void onPlayStateUpdate(int state, String streamID, String playURL) {
		if (mZegoLiveCallback_jni != null) {
			// 0 means playing. Any other state goes to onPlayStop with the same state value.
			if (state == 0) {
				mZegoLiveCallback_jni.onPlaySucc(streamID, playURL);
			} else {
				mZegoLiveCallback_jni.onPlayStop(state, streamID, playURL);
			}
		}
	}

	/**
	 * 采集时视频尺寸回调
	 * 
	 * @param width video width
	 * @param height video height
	 * 
	 */
	public void onCaptureVideoSize(int width, int height) {
		if (mZegoLiveCallback_jni != null) {
			mZegoLiveCallback_jni.onCaptureVideoSize(width, height);
		}

	}

	/**
	 * 辅助流数据回调接口
	 *
	 * @param length 数据长度。
	 * @return 辅助流数据，没有回调时为null
	 * 
	 */
	public AuxData onAuxCallback(int length) {
		if (mZegoLiveCallback_jni != null) {
			return mZegoLiveCallback_jni.onAuxCallback(length);
		}
		// Without a callback, null means no auxiliary data.
		return null;
	}

	/**
	 * 播放质量更新回调
	 *
	 * @param streamID 流ID
	 * @param quality 播放质量
	 */
	public void onPlayQualityUpdate(String streamID, final int quality, final double deltaKbps, final double kbps) {
		if (mZegoLiveCallback_jni != null) {
			mZegoLiveCallback_jni.onPlayQualityUpdate(streamID, quality, deltaKbps, kbps);
		}
	}

	/**
	 * 推流质量更新回调
	 *
	 * @param streamID 流ID
	 * @param quality 推流质量
	 */
	public void onPublishQulityUpdate(String streamID, final int quality, final double deltaKbps, final double kbps) {
		if (mZegoLiveCallback_jni != null) {
			mZegoLiveCallback_jni.onPublishQulityUpdate(streamID, quality, deltaKbps, kbps);
		}
	}

	/**
	 * 设备错误回调
	 *
	 * @param deviceName 设备名称
	 * @param errorCode 错误码
	 */
	public void onDeviceError(String deviceName, int errorCode) {
		if (mZegoLiveCallback_jni != null) {
			mZegoLiveCallback_jni.onDeviceError(deviceName, errorCode);
		}
	}
	
	public void onLiveEvent(int type, String[] keys, String[] values) {
		if (mZegoLiveCallback_jni != null) {
			HashMap<String, String> info = new HashMap<String, String>();

			// Pairs keys with values up to the shorter array; extra entries are dropped. A
			// repeated key keeps its last value. Both arrays must be non-null.
			int cnt = keys.length > values.length ? values.length : keys.length;
			for (int i = 0; i < cnt; ++i) {
				info.put(keys[i], values[i]);
			}

			mZegoLiveCallback_jni.onLiveEvent(type, info);
		}
	}
	
	private static ZegoAVKitJNI sInstance = null;
	
	/**
	 * 加载AVKitEngine底层引擎
	 */
	static { 
		// Runs once when the class is initialized, before any native method here can be called. A
		// missing library throws UnsatisfiedLinkError and leaves the class unusable.
		System.loadLibrary("zegoavkit");
		System.loadLibrary("zegoavkit2_jni"); 
	}
}
