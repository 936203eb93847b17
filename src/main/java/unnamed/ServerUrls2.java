package unnamed;

/**
 * Built once when the interface loads, so a later passport URL change is not reflected.
 */
public interface ServerUrls2
{

    public static final String LOGIN_URL = (new StringBuilder()).append(ServerUrls.getPassportUrl()).append("login.aspx").toString();
    public static final String REGISTER_URL = (new StringBuilder()).append(ServerUrls.getPassportUrl()).append("register.aspx").toString();

}
