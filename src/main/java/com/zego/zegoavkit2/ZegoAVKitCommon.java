/*
 * Groups the int-coded enums used with the ZegoAVKitJNI native calls, such as view mode, filter
 * and rotation, plus ZegoBeauty's bit flags. Each enum constant stores its number in a public code
 * field set by its constructor, which gives the int that methods such as setFilter or
 * setLocalViewMode take.
 */
package com.zego.zegoavkit2;

/**
 * AVKit基本类型枚举类
 * 
 * 此类中定义了AVKit所需要用到的一些枚举类型
 */
public class ZegoAVKitCommon {
	public enum ZegoVideoViewMode {
		ScaleAspectFit(0),//!< 按比例填充，填充区域可以出现黑边
		ScaleAspectFill(1),//!< 按比例填充，没有黑边，但填充区域可能出现部分画面被裁剪
		ScaleToFill(2);//!< 填充区域被填满，但画面可能被拉伸的效果
		
		public int code = 0; 
	        
		ZegoVideoViewMode(int code) {
            this.code = code;
        }
	}
	
	/**
	 * Code equals the ordinal, 0 to 8; ZegoAVKitJNI.onRenderSnapshot maps only indexes 0 and 1
	 * back to constants.
	 */
	public enum ZegoRemoteViewIndex {
		First(0),
		Second(1),
		Third(2),
		Fourth(3),
		Fifth(4),
		Sixth(5),
		Seventh(6),
		Eighth(7),
		Ninth(8);
		
		public int code = 0; 
	        
		ZegoRemoteViewIndex(int code) {
            this.code = code;
        }
	}
	
	/**
	 * Codes are degrees, not ordinals: Rotate_90 has ordinal 1 but code 90.
	 */
	public enum ZegoCameraCaptureRotation{
		Rotate_0(0),//!< 不旋转
		Rotate_90(90),//!< 旋转90度
		Rotate_180(180),//!< 旋转180度
		Rotate_270(270);//!< 旋转270度
		
		public int code = 0; 
	        
		ZegoCameraCaptureRotation(int code) {
            this.code = code;
        }
	}
	
	public enum ZegoStreamUpdateFlag{
		Error(0),//!< 出错
		Add(1),//!< 新增流
		Remove(2);//!< 删除流
		
		public int code = 0; 
	        
		ZegoStreamUpdateFlag(int code) {
            this.code = code;
        }
	}
	
	public enum ZegoStreamStopFlag{
		Error(0),//!< 停止流失败
		StopNormally(1),//!< 正常停止
		StopUnnormally(2);//!< 意外停止
		
		public int code = 0; 
	        
		ZegoStreamStopFlag(int code) {
            this.code = code;
        }  
	}

	/**
	 * 滤镜
	 */
	public enum ZegoFilter {
		/**
		 * Codes run from 0 to 13, in declaration order.
		 */
		None(0),//!< 不使用滤镜
		Lomo(1),
		BlackWhite(2),//!< 黑白
		OldStyle(3),//!< 老式
		Gothic(4),//!< 哥特
		SharpColor(5),//!< 锐色
		Fade(6),//!< 淡雅
		Wine(7),//!< 酒红
		Lime(8),//!< 酸橙
		Romantic(9),//!< 浪漫
		Halo(10),//!< 光晕
		Blue(11),//!< 蓝调
		Illusion(12),//!< 梦幻
		Dark(13);//!< 夜色
		
		public int code = 0; 
	        
		ZegoFilter(int code) {
            this.code = code;
        }
	}
	
	/**
	 * 美颜类型
	 */
	public static class ZegoBeauty {
		/// 不使用美颜效果
		public final static int NONE = 0x00;
		
		/// 磨皮
		public final static int POLISH = 0x01;
		
		/// 美白
		public final static int WHITEN = 0x02;
		
		/// 皮肤美白
		public final static int SKIN_WHITEN = 0x04;
		
		/// 锐化
		public final static int SHARPEN = 0x08;

		/**
		 * The flags above are distinct bits, so they combine with |: POLISH | SHARPEN gives 0x09,
		 * a mask for enableBeautifying.
		 */
		public int code = 0;

		ZegoBeauty(int code) {
			this.code = code;
		}
	}
}
