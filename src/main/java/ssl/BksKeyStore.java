package ssl;

import java.io.IOException;
import java.io.InputStream;

public class BksKeyStore {
    public BksKeyStore(InputStream in, String password) throws IOException { throw new UnsupportedOperationException(); }
}
