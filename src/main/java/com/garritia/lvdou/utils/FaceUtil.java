/*
 * Turns comment text and bracketed expression tokens into styled spannable text for display and
 * input fields. getCommentText builds a plain or reply-style string and hands it to
 * formatFaceToContent, which passes the token-to-image work to FaceConversionUtil. insertImage
 * matches bracketed tokens in a string against the ordered word list from getWordToFace and places
 * the matching drawable into an EditText at the cursor. The word at index i always maps to the
 * drawable named face(i+1)_0, so that list order must stay in step with the drawable names. The
 * two isAllEmojis overloads test whether a text is made only of expressions, either as image spans
 * or as bracketed tokens.
 */
package com.garritia.lvdou.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.garritia.baseframe.utils.PixelUtil;
import com.garritia.baseframe.util.StringUtils;
import com.garritia.lvdou.R;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FaceUtil {
    static int faceCount = 0;
    /**
     * Lazy match of one bracketed token: "[a][b]" yields "[a]" and "[b]" rather than one match
     * spanning both.
     */
    public static final String REGEXFACE = "\\[.*?\\]";
    /**
     * Same as the four-argument form with an image size of -1, passed through unchanged to
     * FaceConversionUtil.
     */
    public static SpannableString formatFaceToContent(SpannableString content, Context context, TextView textView){
        return formatFaceToContent(content, context, textView, -1);
    }
    public static SpannableString formatFaceToContent(SpannableString content, Context context, TextView textView, int imgSizeDp){
        // Delegates to the FaceConversionUtil singleton; the result depends entirely on that call.
        return FaceConversionUtil.getInstace().getExpressionString(context, content, textView, imgSizeDp);
    }
    /**
     * Returns content unchanged when atName is empty, otherwise prefixes a reply label and the
     * name, then converts expression tokens in the result. Empty or null content returns an empty
     * span and skips conversion.
     */
    public static SpannableString getCommentText(Context context, TextView textView, String content, String atName){
        SpannableString spanContent;
        if(content != null && !TextUtils.isEmpty(content)){
            if(TextUtils.isEmpty(atName)){
                StringBuilder sb = new StringBuilder(content);
                spanContent = new SpannableString(sb.toString());
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("回复 ");
                // The colored range starts after the three-character label "回复 " and ends after ":
                // ", so for atName "Li" it covers indexes 3 to 7 and the content itself stays
                // uncolored.
                int atNameStartIndex = sb.length();
                sb.append(atName + ": ");
                int atNameEndIndex = sb.length();
                sb.append(content);
                spanContent = new SpannableString(sb.toString());
                spanContent.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.center_blue)),
                        atNameStartIndex, atNameEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            return new SpannableString("");
        }

        // Face conversion runs after the color span is set, on the full text including any reply
        // prefix.
        return FaceUtil.formatFaceToContent(spanContent, context, textView);
    }
    private final static String STR_PATTERN_AT = " [\\u4e00-\\u9fa5\\w\\-]+ ";
    private static String getString(Context context, int strResource){
        return context.getString(strResource);
    }

    /**
     * Builds a fresh array of 42 localized words on each call. The array position is the
     * expression number minus one, which insertImage uses to pick the drawable, so reordering or
     * inserting entries changes which image each word shows.
     */
    public static String[] getWordToFace(Context context){
        return new String[]{
                getString(context, R.string.smile), //smile
                getString(context, R.string.naughty), //naughty
                getString(context, R.string.smile_fatuously), //smile_fatuously
                getString(context, R.string.snicker), //snicker
                getString(context, R.string.lovely), //lovely
                getString(context, R.string.cattiness), //cattiness
                getString(context, R.string.titter), //titter
                getString(context, R.string.grin), //grin
                getString(context, R.string.rose), //rose
                getString(context, R.string.fade), //fade
                getString(context, R.string.grieved), //grieved
                getString(context, R.string.daze), //daze
                getString(context, R.string.cold_sweat), //cold_sweat
                getString(context, R.string.crazy), //crazy
                getString(context, R.string.spit), //spit
                getString(context, R.string.shut_mouth), //shut_mouth
                getString(context, R.string.doubt), //doubt
                getString(context, R.string.wipe_perspiration), //wipe_perspiration
                getString(context, R.string.strong), //strong
                getString(context, R.string.weak), //weak
                getString(context, R.string.curl_lip), //curl_lip
                getString(context, R.string.colour), //colour
                getString(context, R.string.disdain), //disdain
                getString(context, R.string.hush), //hush
                getString(context, R.string.supercilious_look), //supercilious_look
                getString(context, R.string.kiss), //kiss
                getString(context, R.string.ok_mood), //ok_mood
                getString(context, R.string.shake_hands), //shake_hands
                getString(context, R.string.victory), //victory
                getString(context, R.string.hold_hips), //hold_hips
                getString(context, R.string.mood_rage), //mood_rage
                getString(context, R.string.mood_complacent), //mood_complacent
                getString(context, R.string.mood_entangled), //mood_entangled
                getString(context, R.string.mood_happy), //mood_happy
                getString(context, R.string.mood_crazy), //mood_crazy
                getString(context, R.string.mood_sad), //mood_sad
                getString(context, R.string.mood_titter), //mood_titter
                getString(context, R.string.mood_undespair), //mood_undespair
                getString(context, R.string.mood_bored), //mood_bored
                getString(context, R.string.mood_cheerful), //mood_cheerful
                getString(context, R.string.mood_depressed), //mood_depressed
                getString(context, R.string.mood_monster) //mood_monster
        };
    }

    /**
     * For every bracketed token in str that equals one of the words from getWordToFace, loads that
     * word's drawable by name through reflection on R.drawable and inserts it at the cursor. The
     * matched token keeps its brackets, so a word only matches when its string resource contains
     * them too.
     */
    public static void insertImage(EditText comment_content, Context context, String str) {
        String regex = "\\[.*?\\]";
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
        try {
            Matcher matcher = pattern.matcher(str);

            while (matcher.find()) {
                String imagestr = matcher.group(0);

                String img_name = "";
                boolean isBigFace = false;
                String[] trimNamesString = getWordToFace(context);
                for (int i=0;i<trimNamesString.length;i++) {
                    if (imagestr.equals(trimNamesString[i])) {
                        // Index i maps to the name face(i+1)_0; with the list above, hold_hips at
                        // index 29 becomes face30_0 and is the first shown at its intrinsic size.
                        img_name = "face" + (i+1) + "_0";
                        // 第30个及以后的表情按原尺寸显示
                        if (i+1 >= 30)
                            isBigFace = true;
                        break;
                    }
                }

                if (StringUtils.isNotEmpty(img_name)) {
                    Class r_drawable = R.drawable.class;
                    // Throws NoSuchFieldException when no drawable has this name; the catch below
                    // then ends the whole scan, so later tokens in str are not inserted.
                    Field r_id = r_drawable.getDeclaredField(img_name);
                    int resourceId = r_id.getInt(R.drawable.class);
                    Drawable drawable = context.getResources().getDrawable(resourceId);
                    if(drawable != null){
                        if (!isBigFace) {
                            float dp=23;
                            // Smaller expressions are forced to a 23 dp square so they sit in line
                            // with text.
                            int px= PixelUtil.dp2px(context, dp);
                            drawable.setBounds(0, 0, px, px);
                        } else {
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        }
                        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                        SpannableString spannableString = new SpannableString(str);
                        int start = comment_content.getSelectionStart();
                        int end = comment_content.getSelectionEnd();
                        // The span covers all of str, not only the matched token, so the inserted
                        // text is str shown as this one image.
                        spannableString.setSpan(span, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // An empty selection inserts at the cursor; otherwise the selected text is
                        // replaced by the image text.
                        if (start == end)
                            comment_content.getText().insert(start, spannableString);
                        else {
                            comment_content.getText().replace(start, end, spannableString);
                        }
                        // Places the cursor right after the inserted text, measured from the
                        // selection start.
                        comment_content.setSelection(start + spannableString.length());
                    }
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    /**
     * True only when image spans cover the text end to end with no gap. Spans at 0–4 and 4–8 in a
     * text of length 8 give true, while a gap, a leading character or trailing text gives false.
     * Text without image spans is false.
     */
    public static boolean isAllEmojis(SpannableString content) {
        try {
            boolean isAllEmojis = false;
            ImageSpan[] imageSpans = content.getSpans(0, content.length(), ImageSpan.class);
            if (imageSpans.length !=0) {
                int currentEnd = 0;
                for (int i = 0; i < imageSpans.length; i++) {
                    int start = content.getSpanStart(imageSpans[i]);
                    // Each span must start exactly where the previous one ended, beginning at
                    // index 0.
                    if (start != currentEnd) { //表情之间有其他字符
                        return false;
                    }
                    currentEnd = content.getSpanEnd(imageSpans[i]);
                    if (i == imageSpans.length - 1 && currentEnd == content.length()) {//达到最后的emoji
                        isAllEmojis = true;
                    }
                }
            }
            return isAllEmojis;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断是全部是 [] 表情
     */
    public static boolean isAllEmojis(String content) {
        try {
            if(!TextUtils.isEmpty(content)){
                // One or more adjacent bracketed tokens with nonempty contents; find returns the
                // leftmost such run.
                Pattern pattern = Pattern.compile("(\\[[^\\]]+\\])+");
                Matcher matcher = pattern.matcher(content);
                if(matcher.find()){
                    int start = matcher.start();
                    int end = matcher.end();
                    // True only when that first run spans the whole string: "[a][b]" gives 0 to 6
                    // and true, "x[a]" starts at 1 and gives false, "[a] [b]" stops at 3 and gives
                    // false.
                    return start == 0 && end == content.length() ;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
