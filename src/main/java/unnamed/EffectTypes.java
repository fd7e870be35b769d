package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * The effects the filter strip offers, in strip order; names[i] is the label of effects.get(i).
 */
public class EffectTypes {
    public static final int GRAY = 0;
    public static final int SEPIA = 1;
    public static final int INVERT = 2;
    public static final int BRIGHT = 3;

    public static final List<Integer> effects = Arrays.asList(GRAY, SEPIA, INVERT, BRIGHT);
    public static final String[] names = {"Gray", "Sepia", "Invert", "Bright"};
}
