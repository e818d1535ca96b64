package cu.lestebang.utiletecsa.amarillas.listener;

/**
 * One yellow-pages listing: its place in the result, the business name (title), the address
 * (description) and its phone numbers, one per line.
 */
public class DataA {
    private final int id;
    final String title;
    final String description;
    final String phone;

    public DataA(int id, String title, String description, String phone) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }
}
