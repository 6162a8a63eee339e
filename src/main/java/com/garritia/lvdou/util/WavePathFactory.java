/*
 * Base for factories that build randomized curved paths rising from the bottom of a view, sized by
 * a WaveConfig read from AnimationView attributes. createWavePath draws two cubic Bézier segments
 * whose height grows with the index and j and gets a random sideways drift and extra height.
 * Subclasses decide through attachTo how an element joins a parent.
 */
package com.garritia.lvdou.util;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;

import com.garritia.lvdou.R;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class WavePathFactory {

    protected final WaveConfig config;
    private final Random random;

    public WavePathFactory(WaveConfig config) {
        this.config = config;
        random = new Random();
    }

    public float randomOffset() {
        // nextFloat lies in [0, 1), so the result is uniform in [-14.3, 14.3).
        return random.nextFloat() * 28.6F - 14.3F;
    }
    
    public Path createWavePath(AtomicInteger index,View mBackg, int j) {
        // randomRangeX and randomRangeY must be positive, because Random.nextInt throws
        // IllegalArgumentException otherwise.
        int l = random.nextInt(config.randomRangeX);
        int r = random.nextInt(config.randomRangeX);
        int b = mBackg.getHeight() - config.bottomOffset;
        // Example: index 2, amplitude 20, j 1 and a random 10 give h = 30 + 20 + 10 = 60; with
        // divisor 3, offsetY = 20. A divisor of 0 throws ArithmeticException.
        int h = index.intValue() * 15 + config.amplitude * j + random.nextInt(config.randomRangeY);
        int offsetY = h / config.divisor;

        // 两段三次贝塞尔曲线：底部 -> 中点 -> 顶部
        Path path = new Path();
        path.moveTo(config.startX, b);
        // With view height 500 and bottomOffset 50, b = 450: this segment ends at the midpoint y =
        // 420, with control points at 430 and 440, each offsetY in from its end; the next one
        // rises to the top at y = 390.
        path.cubicTo(config.startX, b - offsetY, l + config.offsetX, b - h / 2 + offsetY, l + config.offsetX, b - h / 2);
        path.moveTo(l + config.offsetX, b - h / 2);
        path.cubicTo(l + config.offsetX, b - h / 2 - offsetY, r + config.offsetX, b - h + offsetY, r + config.offsetX, b - h);
        return path;
    }


    public abstract void attachTo(View element, ViewGroup parent);

    public static class WaveConfig {
        public int startX;
        public int bottomOffset;
        public int randomRangeX;
        public int amplitude;
        public int randomRangeY;
        public int divisor;
        public int offsetX;
        public int lineCount;
        public int startDelay;
        public int endDelay;

        public static WaveConfig fromTypedArray(TypedArray typedArray,
                                                float defaultStartX, float defaultBottomOffset, int defaultOffsetX,
                                                int defaultStartDelay, int defaultEndDelay) {
            WaveConfig config = new WaveConfig();
            Resources resources = typedArray.getResources();
            // getDimension returns pixels as a float, and the int cast drops the fraction. Absent
            // attributes fall back to the given defaults or to dimension and integer resources.
            config.startX = (int) typedArray.getDimension(R.styleable.AnimationView_startX, defaultStartX);
            config.bottomOffset = (int) typedArray.getDimension(R.styleable.AnimationView_bottomOffset, defaultBottomOffset);
            config.randomRangeX = (int) typedArray.getDimension(R.styleable.AnimationView_randomRangeX,
                    resources.getDimensionPixelOffset(R.dimen.wave_factory_def_rx));
            config.amplitude = (int) typedArray.getDimension(R.styleable.AnimationView_amplitude,
                    resources.getDimensionPixelOffset(R.dimen.wave_factory_def_amplitude));
            config.randomRangeY = (int) typedArray.getDimension(R.styleable.AnimationView_randomRangeY,
                    resources.getDimensionPixelOffset(R.dimen.wave_factory_def_ry));
            config.divisor = typedArray.getInteger(R.styleable.AnimationView_divisor,
                    resources.getInteger(R.integer.wave_factory_def_divisor));
            // offsetX and the two delays come only from the arguments, never from the typed array.
            config.offsetX = defaultOffsetX;
            config.startDelay = defaultStartDelay;
            config.endDelay = defaultEndDelay;
            config.lineCount = typedArray.getInteger(R.styleable.AnimationView_lineCount,
                    resources.getInteger(R.integer.wave_factory_def_line_count));

            return config;
        }

    }
}
