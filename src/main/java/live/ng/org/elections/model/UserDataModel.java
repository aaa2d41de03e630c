/*
 * Holds the mutable record of the one stored observer. userid and status come from the portal's
 * registration reply, and the four text fields come from the form. DatabaseHandler creates, reads
 * and updates it, and AppTest shows it keeps at most one row.
 */
package live.ng.org.elections.model;

/**
 * The observer that the portal registered, as DatabaseHandler stores it.
 */
public class UserDataModel {
    /**
     * Identifies the row: AppTest shows a second createUser with the same id returning -1, and
     * updateUser matching on it.
     */
    int userid;
    /**
     * Defaults to 0 when never set, and EditUser passes it back unchanged on update.
     */
    int status;
    String fname;
    String lname;
    String mail;
    String phone;

    public UserDataModel() {
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
