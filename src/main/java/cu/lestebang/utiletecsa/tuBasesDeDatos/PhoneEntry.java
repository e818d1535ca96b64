/*
 * A mutable holder for one directory row, filled field by field through setters and read back
 * through getters; no value is checked or converted.
 */
package cu.lestebang.utiletecsa.tuBasesDeDatos;

/**
 * One row found in the directory file: type 1 is a fixed line, type 2 a mobile; code is the
 * province code and location its name.
 */
public class PhoneEntry {
    private int type;
    private String number;
    private String name;
    private String address;
    private String location;
    private String code;
    /**
     * The only field with a starting value: the other String fields stay null until set.
     */
    private String identification = "";

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }
}
