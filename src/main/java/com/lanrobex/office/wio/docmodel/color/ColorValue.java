/*
 * Represents a document color as either a fixed packed ARGB value (RgbColor) or a named scheme
 * slot (SchemeColor), each with an optional list of ColorTransform steps. The static factories
 * turn RGB, percentage and HSL inputs into an RgbColor, or wrap a scheme name. toRgb gets a base
 * value from the subclass through computeRgb and then runs the transforms. A SchemeColor looks up
 * its name in the given SchemeColorResolver and resolves that color in turn, so scheme colors can
 * chain. copy builds a new instance holding copies of each transform.
 */
package com.lanrobex.office.wio.docmodel.color;

import android.graphics.Color;

import com.google.common.collect.ImmutableList;
import com.lanrobex.office.wio.docmodel.properties.DocAttribute;
import com.lanrobex.office.wio.docmodel.color.transform.AlphaModifier;
import com.lanrobex.office.wio.docmodel.color.transform.ColorTransform;

import java.util.ArrayList;
import java.util.List;

public abstract class ColorValue extends DocAttribute {
	/**
	 * These shared instances are built through fromArgb and carry no transforms.
	 */
	public static final ColorValue TRANSPARENT = ColorValue.fromArgb(0x00000000);
	public static final ColorValue BLACK = ColorValue.fromArgb(0xFF000000);
	public static final ColorValue RED = ColorValue.fromArgb(0xFFFF0000);
	public static final ColorValue WHITE = ColorValue.fromArgb(0xFFFFFFFF);

    /**
     * Each argument is integer-divided by 1000000 before Color.rgb packs it with full alpha.
     */
    public static ColorValue fromRgbPercent(int r, int g, int b) {
        return new RgbColor(RgbColor.ColorModel.RgbColorModelPercentage,(Color.rgb(r/1000000, g/1000000, b/1000000)));
    }

    public static ColorValue fromRgbPercentTransformed(int r, int g, int b, ImmutableList<? extends ColorTransform> transforms) {
        return new RgbColor((Color.rgb(r/1000000, g/1000000, b/1000000)),transforms);
    }

    /**
     * Splits the value into its alpha, red, green and blue bytes and repacks them with Color.argb,
     * which gives back the same int; 0x80FF0000 yields alpha 0x80 and red 0xFF.
     */
    public static ColorValue fromArgb(int argb) {
        return new RgbColor(RgbColor.ColorModel.RgbColorModelHex,(Color.argb((argb>>24)&0xff,(argb>>16)&0xff,(argb>>8)&0xff,argb&0xff)));
    }

    /**
     * The top byte of rgb is dropped, because Color.rgb always sets full alpha.
     */
    public static ColorValue fromRgbTransformed(int rgb, ImmutableList<? extends ColorTransform> transforms) {
        return new RgbColor((Color.rgb((rgb>>16)&0xff,(rgb>>8)&0xff,rgb&0xff)),transforms);
    }
    
    /**
     * Hue is divided by 60000 to get degrees, and saturation and luminance by 1000 to get percent,
     * each by integer division before any float math. For hue 0, saturation 100000 and luminance
     * 50000: L = 0.5, S = 1, Q = 1, P = 0. Red gets t = 1/3, which lands on the plateau (1.0, so
     * 255). Green gets t = 0 (0), and blue's t wraps to about 2/3 (0), giving opaque red.
     */
    public static ColorValue fromHsl(int hue, int saturation, int luminance) {
    	float Cr, Cg, Cb, L, Q, S, H, P;
        if (saturation == 0){
            // For gray, luminance 50000 gives 50 / 100 * 255 = 127.5, cast to 127 for every
            // channel.
            Cr = Cg = Cb = ((float) ((float) (luminance / 1000) / (float) 100) * (float) 255); 
            return new RgbColor(RgbColor.ColorModel.HslColor,(Color.rgb((int)Cr, (int)Cg, (int)Cb)));
        }else{
            H = (hue / 60000);
            L = (float) (luminance / 1000) / (float) 100;
            S = (float) (saturation / 1000) / (float) 100;
            if (L < 0.5){
               Q = L * (1.0f + S);
            }else{
               Q = (L + S) - (S * L);
            }
            P = 2.0f * L - Q;
            // The hue becomes a fraction of a full turn, so the 0.33333334 offsets below shift it
            // by 120 degrees.
            H /= 360;

            Cr = getOffsetColor(P , Q , (H + 0.33333334f));
            Cg = getOffsetColor(P , Q , H);
            Cb = getOffsetColor(P , Q , (H - 0.33333334f));

            return new RgbColor(RgbColor.ColorModel.HslColor,(Color.rgb((int) (Cr * 255),(int) (Cg * 255),(int) (Cb * 255))));
        }
    }

    /**
     * Same computation as fromHsl, except the result keeps the given transforms.
     */
    public static ColorValue fromHslTransformed(int hue, int saturation, int luminance, ImmutableList<? extends ColorTransform> transforms) {
        float Cr, Cg, Cb, L, Q, S, H, P;
        if (saturation == 0){
            Cr = Cg = Cb = ((float) ((float) (luminance / 1000) / (float) 100) * (float) 255);
            return new RgbColor((Color.rgb((int)Cr, (int)Cg, (int)Cb)),transforms);
        }else{
            H = (hue / 60000);
            L = (float) (luminance / 1000) / (float) 100;
            S = (float) (saturation / 1000) / (float) 100;
            if (L < 0.5){
               Q = L * (1.0f + S);
            }else{
               Q = (L + S) - (S * L);
            }
            P = 2.0f * L - Q;
            H /= 360;

            Cr = getOffsetColor(P , Q , (H + 0.33333334f));
            Cg = getOffsetColor(P , Q , H);
            Cb = getOffsetColor(P , Q , (H - 0.33333334f));

            return new RgbColor((Color.rgb((int) (Cr * 255),(int) (Cg * 255),(int) (Cb * 255))),transforms);
        }
    }

    // Computes one color channel (0..1) from the hue offset t and the intermediate values p and q.
    private static float getOffsetColor(float p, float q, float t) {
        // t is wrapped once into 0..1. The channel then rises from p to q over 0..1/6, holds at q
        // up to 1/2, falls back to p by 2/3, and stays at p after that.
        if (t < 0.0f) {
            t += 1.0f;
        }
        if (t > 1.0f) {
            t -= 1.0f;
        }
        if (t < 0.16666667f) {
            return (q - p) * 6.0f * t + p;
        } else if ((t >= 0.16666667f) && (t <= 0.5f)) {
            return q;
        } else if ((0.5f < t) && (t < 0.6666667f)) {
            return (q - p) * 6.0f * (0.6666667f - t) + p;
        } else {
            return p;
        }
    }

    public static ColorValue fromScheme(SchemeColorResolver.SchemeColorName scheme) {
        return new SchemeColor(scheme);
    }

    public static ColorValue fromSchemeTransformed(SchemeColorResolver.SchemeColorName scheme, ImmutableList<? extends ColorTransform> transforms) {
        return new SchemeColor(scheme,transforms);
    }

    /**
     * Null when the color was built without transforms; toRgb then returns the base value
     * unchanged.
     */
    public ImmutableList<? extends ColorTransform> transforms;

    public ColorValue() {
    	// Only used by subclasses.
    }

    public ColorValue(ImmutableList<? extends ColorTransform> transforms) {
    	this.transforms = transforms;
    }

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Delegates to copy, so a clone gets its own copied transforms as well.
		return this.copy();
	}

	public abstract ColorValue copy() throws CloneNotSupportedException;

	protected abstract int computeRgb(SchemeColorResolver schemeTable);

	/**
	 * Resolves the final RGB value of this color, given a scheme resolver.
	 * @param schemeTable Provides RGB value for scheme color.
	 * @return The color in packed RGB format.
	 */
	public final int toRgb(SchemeColorResolver schemeTable) {
        int rgb = this.computeRgb(schemeTable);
        if(transforms != null) {
            AlphaModifier alphaModifier = null;

            // Non-alpha transforms run in list order. AlphaModifiers are held back, and only the
            // last one found is applied, after all the others, so an alpha change acts on the
            // fully transformed color.
            for(int i = 0; i < transforms.size(); ++i){
            	ColorTransform transform = transforms.get(i);
                if(AlphaModifier.class.isInstance(transform)){
                    alphaModifier = (AlphaModifier)transform;
                } else {
                    rgb = transform.apply(rgb);
                }
            }
            if(alphaModifier != null) {
                rgb = alphaModifier.apply(rgb);
            }
            return rgb;
        }
        return rgb;
    }
    
    @Override
    public abstract String toString();

    public static class RgbColor extends ColorValue {
        public enum ColorModel {
            RgbColorModelPercentage,
            HslColor,
            RgbColorModelHex
        }

        public int rgb;
        private ColorModel model;

        RgbColor(ColorModel model, int rgb) {
            // This constructor gives the color a null transform list.
            this(rgb, null);
        }

        RgbColor(int rgb, ImmutableList<? extends ColorTransform> transforms){
            super(transforms);
            this.rgb = rgb;
        }

        @Override
        public final ColorValue copy() throws CloneNotSupportedException {
        	int rgb = this.rgb;
        	// A null transform list becomes an empty one in the copy, and toRgb treats the two the
        	// same way.
        	List<ColorTransform> transformsCopy = new ArrayList<ColorTransform>();
        	final ImmutableList<? extends ColorTransform> transforms = this.transforms;
        	if(transforms != null) {
        		for(int i = 0; i < transforms.size(); ++i) {
        			ColorTransform transformsCopyOld = transforms.get(i);
        			ColorTransform transformsCopySingular = transformsCopyOld.copy();
        			transformsCopy.add(transformsCopySingular);
        		}
        	}

        	ImmutableList<ColorTransform> transformsCopyImmuatble = ImmutableList.copyOf(transformsCopy);
			ColorValue result = new RgbColor(rgb, transformsCopyImmuatble);
        	return result;
        }

        @Override
        protected final int computeRgb(SchemeColorResolver schemeTable) {
            return this.rgb;
        }

        @Override
        public final boolean isSameAs(DocAttribute value) {
            boolean result = false;
            if(RgbColor.class.isInstance(value)) {
            	RgbColor other = (RgbColor)value;
                // Transforms are not compared, so colors with the same packed value but different
                // transform lists count as the same.
                result = this.rgb == other.rgb && this.model == other.model;
            }
            return result;
        }

		@Override
		public String toString() {
			// Prints the hex value without leading zeros, for example BLACK as "( 0xff000000 )"
			// and TRANSPARENT as "( 0x0 )".
			String result = "( 0x" + Integer.toHexString(this.rgb) + " )";
			return result;
		}
    }
    
    public static class SchemeColor extends ColorValue {
        private SchemeColorResolver.SchemeColorName scheme;

        SchemeColor(SchemeColorResolver.SchemeColorName scheme) {
            this(scheme, null);
        }

        SchemeColor(SchemeColorResolver.SchemeColorName scheme, ImmutableList<? extends ColorTransform> transforms){
            super(transforms);
            this.scheme = scheme;
        }

        @Override
        public final ColorValue copy() throws CloneNotSupportedException {
        	SchemeColorResolver.SchemeColorName scheme = this.scheme;
        	List<ColorTransform> transformsCopy = new ArrayList<ColorTransform>();
        	final ImmutableList<? extends ColorTransform> transforms = this.transforms;
        	if(transforms != null) {
        		for(int i = 0; i < transforms.size(); ++i) {
        			ColorTransform transformsCopyOld = transforms.get(i);
        			ColorTransform transformsCopySingular = transformsCopyOld.copy();
        			transformsCopy.add(transformsCopySingular);
        		}
        	}

        	ImmutableList<ColorTransform> transformsCopyImmuatble = ImmutableList.copyOf(transformsCopy);
			ColorValue result = new SchemeColor(scheme, transformsCopyImmuatble);
        	return result;
        }

        @Override
        protected final int computeRgb(SchemeColorResolver schemeTable) {
            // The resolved color is fully evaluated with its own transforms first, and toRgb then
            // applies this color's transforms to that result. When the resolved color is itself a
            // SchemeColor, resolution recurses through the same table.
            return schemeTable.resolve(this.scheme).toRgb(schemeTable);
        }

        @Override
        public final boolean isSameAs(DocAttribute value) {
        	boolean result = false;
        	if(SchemeColor.class.isInstance(value)) {
        		SchemeColor other = (SchemeColor)value;
        		// Only the scheme name is compared; transforms are ignored.
        		result = this.scheme == other.scheme; 
        	}
        	return result;
         }

		@Override
		public String toString() {
			String result = "Color(" + this.scheme + ")";
			return result;
		}
    }
}
