/*
 * Serializable coupon record with a static parser that turns a JSON array string into a list of
 * coupons. parseList runs only when the caller's code is 1 and reads twelve required keys from
 * each element. It converts the integer "fee" into a double divided by 100. Any other code, or any
 * malformed element, returns null instead of a partial list.
 */
package app.pay.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Coupon implements Serializable {

    public String use_condition;
    public String name;
    public String lock_app;
    public String method;
    public boolean time_out;
    public boolean unlimited_time;
    public String id;
    public int type;
    public double fee;
    public int start_time;
    public int end_time;
    public String desc;

    public String getDescription() {
        return desc;
    }

    public void setCouponId(String id) {
        this.id = id;
    }

    /**
     * Returns the fee in major units, divided by 100 in parseList.
     */
    public double getFee() {
        return fee;
    }

    public void setMethod(String method){
        this.method = method;
    }

    public void setCouponName(String couponName) {
        this.name = couponName;
    }

    public String getCouponName() {
        return name;
    }

    public int getStartTime() {
        return start_time;
    }

    public int getCouponType() {
        return type;
    }

    public String getUseCondition() {
        return use_condition;
    }

    public boolean isUnlimitedTime() {
        return unlimited_time;
    }

    /**
     * Prints all twelve fields on one line, with the string fields quoted.
     */
    @Override
    public String toString() {
        return "CouponsBean{" +
                "id='" + id + '\'' +
                ", fee=" + fee +
                ", name='" + name + '\'' +
                ", desc='" + desc + '\'' +
                ", unlimited_time=" + unlimited_time +
                ", start_time=" + start_time +
                ", end_time=" + end_time +
                ", use_condition='" + use_condition + '\'' +
                ", time_out=" + time_out +
                ", method='" + method + '\'' +
                ", type=" + type +
                ", lock_app='" + lock_app + '\'' +
                '}';
    }

    public void setDescription(String description) {
        this.desc = description;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public void setStartTime(int startTime) {
        this.start_time = startTime;
    }

    public void setCouponType(int couponType) {
        this.type = couponType;
    }

    public String getMethod() {
        return method;
    }


    public void setUseCondition(String useCondition) {
        this.use_condition = useCondition;
    }

    public void setEndTime(int endTime) {
        this.end_time = endTime;
    }

    public void setUnlimitedTime(boolean unlimitedTime) {
        this.unlimited_time = unlimitedTime;
    }

    public void setLockApp(String lockApp) {
        this.lock_app = lockApp;
    }

    public String getLockApp() {
        return lock_app;
    }

    public void setTimeOut(boolean timeOut) {
        this.time_out = timeOut;
    }

    public int getEndTime() {
        return end_time;
    }


    /**
     * code is the status from the surrounding reply and data is the raw array text. The list is
     * only built when code equals 1.
     */
    public static List<Coupon> parseList(int code,  String data) {
        if(code == 1){
            try {
                JSONArray jsonArray = new JSONArray(data);
                int length = jsonArray.length();
                List<Coupon> couponList = new ArrayList<>();
                for(int i =0; i < length; i++){
                    JSONObject coupon = jsonArray.getJSONObject(i);
                    Coupon bean = new Coupon();
                    bean.setCouponName(coupon.getString("name"));
                    bean.setCouponId(coupon.getString("id"));
                    bean.setDescription(coupon.getString("desc"));
                    bean.setEndTime(coupon.getInt("end_time"));
                    bean.setStartTime(coupon.getInt("start_time"));
                    // Dividing by 100.0 keeps the fraction: a "fee" of 1250 becomes 12.5, whereas
                    // dividing by the int 100 would give 12 and store 12.0.
                    bean.setFee(coupon.getInt("fee")/100.0);
                    bean.setTimeOut(coupon.getBoolean("time_out"));
                    bean.setUnlimitedTime(coupon.getBoolean("unlimited_time"));
                    // The JSON key read here is "user_condition", and it fills the use_condition
                    // field.
                    bean.setUseCondition(coupon.getString("user_condition"));
                    bean.setMethod(coupon.getString("method"));
                    bean.setCouponType(coupon.getInt("type"));
                    bean.setLockApp(coupon.getString("lock_app"));
                    // A coupon is added only after all its keys are read. The first element that
                    // fails stops the loop, and the method returns null.
                    couponList.add(bean);
                }
                return couponList;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }
}
