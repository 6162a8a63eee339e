/*
 * Turns bracketed emoji codes such as "[微笑]" into inline images for TextViews, and builds the
 * paged grid that an emoji picker shows. A single lazily created instance builds its data once:
 * the constructor calls initData, which fills emojiMap from getEmojiFile and then slices its
 * entries, in insertion order, into the pages of emojiLists with a delete button on each page.
 * getExpressionString scans text for codes and looks each one up in emojiMap; readBitMap decodes
 * the matching drawable, and the text is then given a square ImageSpan sized from the TextView's
 * text size or from the fixed constants. addFace builds a single span for one emoji directly from
 * a resource id.
 */
package com.garritia.lvdou.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.garritia.baseframe.utils.LogUtils;
import com.garritia.baseframe.utils.PixelUtil;
import com.garritia.lvdou.R;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.view.view_model.FaceObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FaceConversionUtil {
    
    
    /** 每一页表情的个数 */
    private int pageSize = 23;
    
    /**
     * Neither image_w nor image_h is read anywhere in the code shown.
     */
    public static final int image_w = 30;
    public static final int image_h = 30;
    
    /**
     * Default emoji size in dp when no TextView is given. addFace uses it as is, and
     * dealExpression adds 5 to it, giving 30dp.
     */
    public static final int IMAGE_HEIGHT_IN_IM = 25;
    public static final int IMAGE_WIDTH_IN_IM = 25;
    
    /**
     * Pixels added to the TextView's text size to get the emoji edge length, so the image stands
     * slightly larger than the text.
     */
    public static final int IMAGE_INCREASE_SIZE = 15;


    /**
     * Maps each bracketed code to its FaceObject. Lookups are exact string matches, and insertion
     * order fixes the order of the picker pages.
     */
    private LinkedHashMap<String, FaceObject> emojiMap = new LinkedHashMap<>();
    /**
     * Public page list for the picker. Each inner list holds pageSize + 1 = 24 slots, and the last
     * slot is the delete button.
     */
    public ArrayList<ArrayList<FaceObject>> emojiLists = new ArrayList<ArrayList<FaceObject>>();
    
    /**
     * Lazily created in getInstace. Once built, its data is never rebuilt, because initData
     * returns early when emojiLists is already filled.
     */
    private static FaceConversionUtil mFaceConversionUtil;  


    
    
    /**
     * The constructor builds both the code map and the pages straight away, so the first
     * getInstace call pays the full setup cost.
     */
    private FaceConversionUtil() {
    	LogUtils.d("IM", "FaceConversionUtil structrue!!!");
        initData();
    }
    
    /**
     * 单例模式,获得此类对象
     * 
     * @return
     */
    public static synchronized FaceConversionUtil getInstace() {  
        // The method is synchronized, so two threads calling it together cannot both see null and
        // each build the tables.
        if( mFaceConversionUtil == null ) {  
            mFaceConversionUtil = new FaceConversionUtil();  
        }  
        return mFaceConversionUtil;  
    }  
    
    /**
     * 得到表情 SpannableString 对象
     * 
     * @param context
     *            上下文
     * @param emojiResId
     *            表情所对应的图片
     * @param emojiName
     *            表情所对应的符号文字
     * @param tv
     *            目标对象
     * @return SpannableString 对象
     */
    public SpannableString addFace(Context context, int emojiResId,
            String emojiName, TextView tv) {
        // Returns null for a null or empty name, so callers must check the result before appending
        // it.
        if (TextUtils.isEmpty(emojiName)) {
            return null;
        }
        // 获得表情图片的资源
        Bitmap mBitmap = BitmapFactory.decodeResource(context.getResources(),
        		emojiResId);
        // Sizing follows the same rule as dealExpression, except that the default when no TextView
        // is given is 25dp rather than 30dp.
        int textHeight = 0;
        int textWidth = 0;
        if (tv != null) {
            textHeight = (int) tv.getTextSize();
			// Text sizes above 29px get 9 extra pixels first. For example, a 42px size becomes 51
			// and then, with IMAGE_INCREASE_SIZE, a 66px square, while a 20px size skips this step
			// and becomes 35px.
			if (textHeight > 29) {
				textHeight = textHeight + 9;
			}
            textHeight += IMAGE_INCREASE_SIZE;
            textWidth = textHeight;
        } else {
            // With no TextView to measure, the fixed dp constants are converted to pixels for the
            // current screen density.
            textHeight = PixelUtil.dp2px(context, IMAGE_HEIGHT_IN_IM);
            textWidth = PixelUtil.dp2px(context, IMAGE_WIDTH_IN_IM);
        }
        // 设置表情图片的显示大小
        Bitmap bitmap = Bitmap.createScaledBitmap(mBitmap, textWidth,
                textHeight, true);
        // Unlike dealExpression, this span uses ImageSpan's default alignment and not
        // ALIGN_BOTTOM.
        ImageSpan mImageSpan = new ImageSpan(context, bitmap);
        SpannableString spannableString = new SpannableString(emojiName);
        // The image replaces the whole name. INCLUSIVE_EXCLUSIVE means text inserted right at the
        // span's start is taken into the span.
        spannableString.setSpan(mImageSpan, 0, emojiName.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
 

    
    /**
     * 将正则表达式对应的字符串替换成对应的表情图片
     * 
     * @param context
     *            上下文
     * @param spannableString
     *            含有表情标识符的字符串
     * @param patten
     *            刷选表情的标识符的正则表达式
     * @param start
     *            起始坐标
     * @param tv
     *            对应的目标TextView
     * @param imgWidth
     *            表情的宽高（px），-1 表示按默认大小
     * @throws Exception
     *             异常抛出
     */
    private void dealExpression(Context context,
            SpannableString spannableString, Pattern patten, int start,
            TextView tv, int imgWidth) throws Exception {
        // Matching runs on the text from start onward, so matcher positions are relative to start
        // and are shifted back when the span is placed.
        Matcher matcher = patten.matcher(spannableString.subSequence(
                start, spannableString.length()));
        while (matcher.find()) {
            String key = matcher.group();
            int imageId = 0;
            FaceObject emojiObject = emojiMap.get(key);
			if (emojiObject != null) {
				imageId = emojiObject.getId();
			}
            // Bracketed text that is not a known code, or whose FaceObject has no positive id, is
            // skipped and stays visible as plain text.
            if (imageId <= 0) {
                continue;
            }
            Bitmap bitmap = FaceConversionUtil.readBitMap(context, imageId);
            
            // When no TextView is given, the default is 30dp square.
            int width = PixelUtil.dp2px(context, IMAGE_WIDTH_IN_IM + 5);
            int height = PixelUtil.dp2px(context, IMAGE_HEIGHT_IN_IM + 5);
            // A TextView overrides the default, using the same text-size rule as addFace. For
            // example, a 36px text size becomes 36 + 9 + 15 = 60px.
            if (tv != null) {
				width = (int) tv.getTextSize();
				if (width > 29) {
					width = width + 9;
				}
                width += IMAGE_INCREASE_SIZE;
				height = width;
			}
			// Any explicit size other than -1 takes priority over both rules and gives a square of
			// imgWidth pixels.
			if (imgWidth != -1) {// 如果设置了图片宽高，则直接给出的宽高为标准宽高
				width = imgWidth;
				height = width;
            }
            // If readBitMap returned null, this call throws. The exception leaves the loop, so
            // spans set for earlier matches remain, and getExpressionString catches it.
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            ImageSpan span = new ImageSpan(context, bitmap, ImageSpan.ALIGN_BOTTOM);
            // Adding start back turns the match position in the subsequence into a position in the
            // full string, and key.length() gives the end.
            int startIndex = start + matcher.start();
            int endIndex = start + matcher.start() + key.length();
            spannableString.setSpan(span, startIndex, endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
    
    /**
     * Defaults to RGB_565, which takes 2 bytes per pixel and has no alpha channel.
     */
    public static Bitmap readBitMap(Context context, int resId) {
		return readBitMap(context, resId, Bitmap.Config.RGB_565);
	}

	/**
	 * Decodes a raw resource stream with the given pixel config. It returns null when decoding
	 * fails or memory runs out, so callers must handle a null bitmap.
	 */
	public static Bitmap readBitMap(Context context, int resId, Bitmap.Config config) {
		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPreferredConfig = config;
			// These flags ask for a purgeable, shareable bitmap and for dithering when the image
			// is reduced to fewer colours.
			opt.inPurgeable = true;
			opt.inDither = true;
			opt.inInputShareable = true;
			// 获取资源图片

			InputStream is = context.getResources().openRawResource(resId);
			// The stream is closed in finally whether decoding succeeds or throws, and an error
			// while closing is only printed.
			try {
				return BitmapFactory.decodeStream(is, null, opt);
			} finally {
				try {
					is.close();
				} catch (Exception closeError) {
					closeError.printStackTrace();
				}
			}
		} catch (Exception e) {
			// Any exception, including failing to open the resource, is logged and gives null.
			e.printStackTrace();
			return null;
		} catch (OutOfMemoryError e1) {
			// OutOfMemoryError is caught so that one failed decode does not crash the caller, and
			// it falls through to return null.
			e1.printStackTrace();
		}
		return null;
	}
    
    /**
     * 根据内容获取带表情内容的字符串
     * @param context 上下文
     * @param mSpan 需要转化的表情字符串
     * @param mView 目标view
     * @return
     */
    public SpannableString getExpressionString(Context context, SpannableString mSpan, TextView mView) {
        // A size of -1 tells dealExpression to size from the TextView or the dp defaults.
        return getExpressionString(context, mSpan, mView, -1);
    }
    
    /**
     * 根据内容获取带表情内容的字符串,可设置表情大小
     * @param context 上下文
     * @param mSpan 需要转化的表情字符串
     * @param mView 目标view
     * @param imgWidth 表情的宽高（px）
     * @return
     */
    public SpannableString getExpressionString(Context context,
            SpannableString mSpan, TextView mView, int imgWidth) {
        // 匹配 [xxx] 形式的表情标识符
        Pattern sinaPatten = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE);
        // Spans are added to mSpan itself, and the same object is returned. Any exception is
        // printed, and mSpan keeps whatever spans were set before it.
        try {
            dealExpression(context, mSpan, sinaPatten, 0, mView, imgWidth);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The pattern matches a '[' and one or more characters other than ']' up to the next ']'.
        // The case-insensitive flag does not carry over to the map lookup, so "[ok]" is matched by
        // the pattern but finds no entry, since the key is "[OK]".
        return mSpan;
    }
    
    /**
     * 初始化表情标识符与表情的对应表
     * 
     * @param c 上下文
     */
    public void getEmojiFile(Context c) {
    	// The context is copied to a final local so the anonymous map's initializer block can
    	// capture it.
    	final Context context = c;
    	
    	// This replaces the whole map with a new LinkedHashMap subclass whose instance initializer
    	// inserts the entries. The insertion order is the order the emojis take across the picker
    	// pages.
    	emojiMap = new LinkedHashMap<String, FaceObject>(){

			private static final long serialVersionUID = -1745797671908007372L;

			{
				// Each entry's key and the FaceObject's third argument are the same code. That
				// code is what dealExpression matches and what the picker shows for the item.
				put("[微笑]", new FaceObject(context, "emoji_1", "[微笑]"));
				put("[大笑]", new FaceObject(context, "emoji_2", "[大笑]"));
				put("[呲牙]", new FaceObject(context, "emoji_3", "[呲牙]"));
				put("[可爱]", new FaceObject(context, "emoji_4", "[可爱]"));
				put("[憨笑]", new FaceObject(context, "emoji_5", "[憨笑]"));
				put("[色]", new FaceObject(context, "emoji_6", "[色]"));
				put("[亲亲]", new FaceObject(context, "emoji_7", "[亲亲]"));
				put("[俏皮]", new FaceObject(context, "emoji_8", "[俏皮]"));
				put("[坏笑]", new FaceObject(context, "emoji_9", "[坏笑]"));
				put("[奸笑]", new FaceObject(context, "emoji_10", "[奸笑]"));
				put("[阴险]", new FaceObject(context, "emoji_11", "[阴险]"));
				put("[得意]", new FaceObject(context, "emoji_12", "[得意]"));
				put("[偷笑]", new FaceObject(context, "emoji_13", "[偷笑]"));
				put("[贱笑]", new FaceObject(context, "emoji_14", "[贱笑]"));
				
				put("[满足]", new FaceObject(context, "emoji_15", "[满足]"));
				put("[感谢]", new FaceObject(context, "emoji_16", "[感谢]"));
				put("[问候]", new FaceObject(context, "emoji_17", "[问候]"));
				put("[尴尬]", new FaceObject(context, "emoji_18", "[尴尬]"));
				put("[吓死了]", new FaceObject(context, "emoji_19", "[吓死了]"));
				put("[生气]", new FaceObject(context, "emoji_20", "[生气]"));
				put("[难过]", new FaceObject(context, "emoji_21", "[难过]"));
				put("[抓狂]", new FaceObject(context, "emoji_22", "[抓狂]"));
				put("[疯了]", new FaceObject(context, "emoji_23", "[疯了]"));
				put("[鄙视]", new FaceObject(context, "emoji_24", "[鄙视]"));
				put("[KAO]", new FaceObject(context, "emoji_25", "[KAO]"));
				put("[切]", new FaceObject(context, "emoji_26", "[切]"));
				put("[偶西]", new FaceObject(context, "emoji_27", "[偶西]"));
				put("[偶多卡]", new FaceObject(context, "emoji_28", "[偶多卡]"));
				put("[糗大了]", new FaceObject(context, "emoji_29", "[糗大了]"));
				put("[敲打]", new FaceObject(context, "emoji_30", "[敲打]"));
				put("[无语]", new FaceObject(context, "emoji_31", "[无语]"));
				put("[不屑]", new FaceObject(context, "emoji_32", "[不屑]"));
				put("[傲慢]", new FaceObject(context, "emoji_33", "[傲慢]"));
				put("[批评]", new FaceObject(context, "emoji_34", "[批评]"));
				put("[可怜]", new FaceObject(context, "emoji_35", "[可怜]"));
				put("[汗]", new FaceObject(context, "emoji_36", "[汗]"));
				put("[快哭了]", new FaceObject(context, "emoji_37", "[快哭了]"));
				put("[流泪]", new FaceObject(context, "emoji_38", "[流泪]"));
				put("[大哭]", new FaceObject(context, "emoji_39", "[大哭]"));
				put("[撇嘴]", new FaceObject(context, "emoji_40", "[撇嘴]"));
				put("[吐]", new FaceObject(context, "emoji_41", "[吐]"));
				put("[衰]", new FaceObject(context, "emoji_42", "[衰]"));
				put("[擦汗]", new FaceObject(context, "emoji_43", "[擦汗]"));
				put("[委屈]", new FaceObject(context, "emoji_44", "[委屈]"));
				put("[害怕]", new FaceObject(context, "emoji_45", "[害怕]"));
				put("[投降]", new FaceObject(context, "emoji_46", "[投降]"));
				put("[叹气]", new FaceObject(context, "emoji_47", "[叹气]"));
				put("[晕]", new FaceObject(context, "emoji_48", "[晕]"));
				put("[生病]", new FaceObject(context, "emoji_49", "[生病]"));
				put("[闭嘴]", new FaceObject(context, "emoji_50", "[闭嘴]"));
				put("[惊讶]", new FaceObject(context, "emoji_51", "[惊讶]"));
				put("[发呆]", new FaceObject(context, "emoji_52", "[发呆]"));
				put("[抠鼻]", new FaceObject(context, "emoji_53", "[抠鼻]"));
				put("[再见]", new FaceObject(context, "emoji_54", "[再见]"));
				put("[吓]", new FaceObject(context, "emoji_55", "[吓]"));
				put("[吐血]", new FaceObject(context, "emoji_56", "[吐血]"));
				put("[流鼻血]", new FaceObject(context, "emoji_57", "[流鼻血]"));
				put("[羞]", new FaceObject(context, "emoji_58", "[羞]"));
				put("[睡]", new FaceObject(context, "emoji_59", "[睡]"));
				put("[酷]", new FaceObject(context, "emoji_60", "[酷]"));
				put("[嘘]", new FaceObject(context, "emoji_61", "[嘘]"));
				put("[鼓掌]", new FaceObject(context, "emoji_62", "[鼓掌]"));
				put("[安慰]", new FaceObject(context, "emoji_63", "[安慰]"));
				put("[哈欠]", new FaceObject(context, "emoji_64", "[哈欠]"));
				put("[白眼]", new FaceObject(context, "emoji_65", "[白眼]"));
				put("[饥饿]", new FaceObject(context, "emoji_66", "[饥饿]"));
				put("[困]", new FaceObject(context, "emoji_67", "[困]"));
				put("[悠闲]", new FaceObject(context, "emoji_68", "[悠闲]"));
				put("[奋斗]", new FaceObject(context, "emoji_69", "[奋斗]"));
				put("[疑问]", new FaceObject(context, "emoji_70", "[疑问]"));
				put("[点头]", new FaceObject(context, "emoji_71", "[点头]"));
				put("[摇头]", new FaceObject(context, "emoji_72", "[摇头]"));
				put("[左哼哼]", new FaceObject(context, "emoji_73", "[左哼哼]"));
				put("[哼]", new FaceObject(context, "emoji_74", "[哼]"));
				put("[右哼哼]", new FaceObject(context, "emoji_75", "[右哼哼]"));
				put("[戴口罩]", new FaceObject(context, "emoji_76", "[戴口罩]"));
				put("[无聊]", new FaceObject(context, "emoji_77", "[无聊]"));
				put("[囧]", new FaceObject(context, "emoji_78", "[囧]"));
				put("[听音乐]", new FaceObject(context, "emoji_79", "[听音乐]"));
				
				put("[怀疑]", new FaceObject(context, "emoji_80", "[怀疑]"));
				put("[庆祝]", new FaceObject(context, "emoji_81", "[庆祝]"));
				put("[赞成]", new FaceObject(context, "emoji_82", "[赞成]"));
				put("[反对]", new FaceObject(context, "emoji_83", "[反对]"));
				put("[早安]", new FaceObject(context, "emoji_84", "[早安]"));
				put("[晚安]", new FaceObject(context, "emoji_85", "[晚安]"));
				put("[真2]", new FaceObject(context, "emoji_86", "[真2]"));
				put("[打屁股]", new FaceObject(context, "emoji_87", "[打屁股]"));
				put("[问号]", new FaceObject(context, "emoji_88", "[问号]"));
				put("[爱]", new FaceObject(context, "emoji_89", "[爱]"));
				put("[运动]", new FaceObject(context, "emoji_90", "[运动]"));
				put("[干杯]", new FaceObject(context, "emoji_91", "[干杯]"));
				put("[砍你]", new FaceObject(context, "emoji_92", "[砍你]"));
				put("[西瓜]", new FaceObject(context, "emoji_93", "[西瓜]"));
				put("[咖啡]", new FaceObject(context, "emoji_94", "[咖啡]"));
				put("[饭]", new FaceObject(context, "emoji_95", "[饭]"));
				put("[猪头]", new FaceObject(context, "emoji_96", "[猪头]"));
				put("[玫瑰]", new FaceObject(context, "emoji_97", "[玫瑰]"));
				put("[凋谢]", new FaceObject(context, "emoji_98", "[凋谢]"));
				put("[嘴唇]", new FaceObject(context, "emoji_99", "[嘴唇]"));
				put("[爱心]", new FaceObject(context, "emoji_100", "[爱心]"));
				put("[心碎]", new FaceObject(context, "emoji_101", "[心碎]"));
				put("[祝福]", new FaceObject(context, "emoji_102", "[祝福]"));
				put("[闪电]", new FaceObject(context, "emoji_103", "[闪电]"));
				put("[炸弹]", new FaceObject(context, "emoji_104", "[炸弹]"));
				put("[血拼]", new FaceObject(context, "emoji_105", "[血拼]"));
				put("[瓢虫]", new FaceObject(context, "emoji_106", "[瓢虫]"));
				put("[便便]", new FaceObject(context, "emoji_107", "[便便]"));
				put("[骷髅]", new FaceObject(context, "emoji_108", "[骷髅]"));
				put("[月亮]", new FaceObject(context, "emoji_109", "[月亮]"));
				put("[太阳]", new FaceObject(context, "emoji_110", "[太阳]"));
				put("[礼物]", new FaceObject(context, "emoji_111", "[礼物]"));
				put("[拥抱]", new FaceObject(context, "emoji_112", "[拥抱]"));
				
				put("[OK]", new FaceObject(context, "emoji_113", "[OK]"));
				put("[强]", new FaceObject(context, "emoji_114", "[强]"));
				put("[弱]", new FaceObject(context, "emoji_115", "[弱]"));
				put("[握手]", new FaceObject(context, "emoji_116", "[握手]"));
				put("[胜利]", new FaceObject(context, "emoji_117", "[胜利]"));
				put("[抱拳]", new FaceObject(context, "emoji_118", "[抱拳]"));
				put("[勾引]", new FaceObject(context, "emoji_119", "[勾引]"));
				put("[打你]", new FaceObject(context, "emoji_120", "[打你]"));
				put("[菜鸟]", new FaceObject(context, "emoji_121", "[菜鸟]"));
				put("[拈花指]", new FaceObject(context, "emoji_122", "[拈花指]"));
				put("[非也]", new FaceObject(context, "emoji_123", "[非也]"));
				put("[手掌]", new FaceObject(context, "emoji_124", "[手掌]"));
    		}
    	};
		
    }
    
    /**
     * Builds the pages once. With the 124 codes in getEmojiFile, this gives 6 pages of 24 slots
     * each.
     */
    private void initData() {
    	// An empty body on the true branch means the method goes on only when emojiLists is null
    	// or empty, and otherwise returns.
    	if (emojiLists == null || emojiLists.size() <= 0) {
    	} else return;
    	
    	// The map is loaded with the application context from BaseApplication, since no context is
    	// passed to the constructor.
    	if (emojiMap == null || emojiMap.isEmpty()) {
    		getEmojiFile(BaseApplication.getInstance());
		}
    	
    	int k = 0;
        int size = emojiMap.size();
        // size / pageSize is integer division, so 124 / 23 gives 5. Adding 0.1 and taking the
        // ceiling then gives 6 pages. Whenever the quotient is a whole number n, this step
        // produces n + 1 pages.
        int pagerCount = (int) Math.ceil(size / pageSize + 0.1);
        // Each page holds pageSize emoji slots plus one delete slot, so 6 pages give 6 × 24 = 144
        // slots in all.
        int maxCount = pagerCount * (pageSize + 1);
        
        LogUtils.d("IM", "maxCount = "+maxCount);
        
        // Clearing the list ensures the pages built below are the only ones in it.
        emojiLists.clear();
        try {
            for (int i = 0; i < pagerCount; i++) {
            	ArrayList<FaceObject> list = new ArrayList<FaceObject>();
                emojiLists.add(list);
            }
            Iterator<Map.Entry<String, FaceObject>> it = emojiMap.entrySet().iterator();
            // i is the 1-based page being filled. It is incremented after each delete button, so
            // the next slot starts the next page.
            int i = 1;
            for (int j = k; j < maxCount; j++) { 
                // Delete buttons fall at j = 24i - 1, that is at 23, 47, 71, 95, 119 and 143,
                // which is the last slot of each page.
                if (j == (pageSize + 1) * i - 1) {// 每页最后一个是删除按钮
                    FaceObject deleteObject = new FaceObject();
                    deleteObject.setId(R.drawable.del_btn_face_2);
                    emojiLists.get(i - 1).add(deleteObject);
                    i++;
                } else {
                    // 表情不足时用空对象补齐
                    FaceObject emojiObject = it.hasNext() ? it.next().getValue() : new FaceObject();
                    // When the map has no entries left, an empty FaceObject fills the slot so that
                    // each page keeps 24 slots. With 124 codes and 138 emoji slots, the last 14
                    // slots are empty.
                    emojiLists.get(i - 1).add(emojiObject);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * A callback for picker users: one method receives the FaceObject that was tapped, and the
     * other signals that the delete slot was pressed.
     */
    public interface OnCorpusSelectedListener {
        
        void onCorpusSelected(FaceObject Robj);

        void onCorpusDeleted();
    }

    
}
