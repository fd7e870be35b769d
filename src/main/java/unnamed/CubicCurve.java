/*
 * Declares how a curve yields each coordinate, x and y separately, for parameter t.
 */
package unnamed;

public interface CubicCurve {
    public double cubicX(double t, double startX, double endX, double curveX);

    public double cubicY(double t, double startY, double endY, double curveY);
}
