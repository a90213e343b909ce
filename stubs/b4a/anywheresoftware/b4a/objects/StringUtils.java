// Replacement for the B4A runtime library (not available): StringUtils (URL encoding).
package anywheresoftware.b4a.objects;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class StringUtils {
    public String EncodeUrl(String s, String charset) throws UnsupportedEncodingException {
        return URLEncoder.encode(s, charset);
    }

    public String DecodeUrl(String s, String charset) throws UnsupportedEncodingException {
        return URLDecoder.decode(s, charset);
    }
}
