/*
 * On a successful load, converts a non-null response list into location entries and stores them in
 * the VPN location cache; load failures are ignored.
 */
package unnamed;

import com.bytedance.topgo.base.vpn.VpnLocationCacheManager;

import java.util.ArrayList;
import java.util.List;

public final class VpnLocationLoadCallback implements DataSource2
{
	@Override
	public final void loadFail(Throwable error)
	{
	}

	@Override
	public final void loadSuccess(Object response)
	{
		List data = null;
        if (response != null)
		{
            data = (List) response;
        }
		
		if (data != null)
		{
            ArrayList list = VpnLocationUtils.buildLocationList(data);
            VpnLocationCacheManager.INSTANCE.setVpnLocBeans(list, true);
        }
	}
	
	
}
