/*
 * Plain holder of a message text, an integer type and a time string, with getters and a toString
 * that prints all three.
 */
package app.pay.model;

public class ServiceMessage {

    public String msg;
    public int type;
    public String time;

    public String getMsg() {
        return msg;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "ServiceMsgBean{" +
                "msg='" + msg + '\'' +
                ", type=" + type +
                ", time='" + time + '\'' +
                '}';
    }
}
