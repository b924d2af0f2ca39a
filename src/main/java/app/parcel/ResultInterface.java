package app.parcel;

/** 结果类型的标记接口。 */
public interface ResultInterface {
}
