/*
 * Returns the decoded value of the first query parameter named parms in strUrl, parsed as UTF-8.
 */
package net.lanledor.lottey.util;

import java.net.URI;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class UrlUtils {
	
	public static String parseParms(String strUrl ,String parms){
		// The empty string is returned when the name is absent or the URI fails to parse, since
		// the exception is only printed.
		String value="";
		try{
			URI uri = new URI(strUrl);
			List<NameValuePair> list = URLEncodedUtils.parse(uri,"utf-8");
			Iterator<NameValuePair> it = list.iterator();
			while(it.hasNext()){
				 NameValuePair np=it.next(); 
				 if(np.getName().equals(parms)){
					 value = np.getValue();
					 break;
				 }
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return value;
		
	}
	
	

}
