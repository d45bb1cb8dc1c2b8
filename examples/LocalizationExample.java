import com.ibm.ccs.services.ApServiceContext;
import com.ibm.ccs.services.ApUserContext;
import com.ibm.ccs.services.IApLocalizationService;
import com.ibm.ccs.services.cpi.ApLocalizationService;

import java.util.Locale;

/**
 * Prints the greeting of bundle args[0] in language args[1] for the name args[2].
 */
public class LocalizationExample
{
	public static void main(String[] args) throws Exception
	{
		IApLocalizationService service = new ApLocalizationService();
		service.setContext(new ApServiceContext(new ApUserContext(new Locale(args[1]))));
		service.setResourceBundleName(args[0]);
		System.out.println(service.formatString("greeting", new Object[] { args[2] }));
	}
}
