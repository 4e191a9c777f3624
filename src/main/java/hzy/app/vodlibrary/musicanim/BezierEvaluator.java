/*
 * Computes points on a cubic Bézier curve for a PointF animator, using the animated start and end
 * values as endpoints and the two constructor points as fixed control points.
 */
package hzy.app.vodlibrary.musicanim;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * Function: 贝塞尔估值器
 */
public class BezierEvaluator implements TypeEvaluator<PointF> {


    private PointF pointF1;
    private PointF pointF2;

    public BezierEvaluator(PointF pointF1, PointF pointF2) {
        this.pointF1 = pointF1;
        this.pointF2 = pointF2;
    }

    /**
     * fraction ： 是单调递增的一直从0.0到1.0
     * startValue :开始值
     * endValue :结束值
     */
    @Override
    public PointF evaluate(float fraction, PointF startValue, PointF endValue) {

        // With t = fraction and alpha = 1 - t, the four factors are the cubic Bernstein weights;
        // at t = 0.5 they are 0.125, 0.375, 0.375 and 0.125.
        float alpha=1 - fraction;
        PointF point=new PointF();
        point.x=alpha*alpha*alpha*startValue.x+3*alpha*alpha*fraction*pointF1.x+3*alpha*fraction*fraction*pointF2.x+fraction*fraction*fraction*endValue.x;
        point.y=alpha*alpha*alpha*startValue.y+3*alpha*alpha*fraction*pointF1.y+3*alpha*fraction*fraction*pointF2.y+fraction*fraction*fraction*endValue.y;
        return  point;
    }
}
