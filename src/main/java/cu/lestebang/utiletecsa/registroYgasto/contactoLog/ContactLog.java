/*
 * Immutable record of one call or message log entry, filled once through the constructor and read
 * by the adapter through getters. The date is kept as text, and ampm marks the half of the day:
 * the adapter shows 0 as am and any other value as pm.
 */
package cu.lestebang.utiletecsa.registroYgasto.contactoLog;

public class ContactLog {
    private final long id;
    public final String name;
    public final String phoneNumber;
    public final String date;
    public final String callType;

    public final int durationCall;
    public final int ampm;


    /**
     * The constructor takes callType before date, which is the reverse of the field order, so
     * callers must pass the arguments in this order.
     */
    public ContactLog(long id, String name, String phoneNumber, String callType, String date, int durationCall, int ampm) {
        this.id = id;
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.callType = callType;
        this.date = date;
        this.durationCall = durationCall;
        this.ampm = ampm;
    }

    public long getID() {
        return id;
    }

    public String getName() {
        return name;
    }
    public String getPhoneNumber() {
        return phoneNumber;
    }
    public String getCallType() {
        return callType;
    }
    public String getDate() {
        return date;
    }

    public int getDurationCall() {
        return durationCall;
    }
    public int getAmpm() {
        return ampm;
    }
}
