/*
 * Gives subclasses a no-argument base that builds its superclass with null and zero.
 */
package app.parcel;

/** 供子类实现的抽象基类。 */
public abstract class AbstractResult extends A3.l_2 implements ResultInterface {
    public static final int defaultValue = 0;

    protected AbstractResult() {
        super(null, 0);
    }
}
