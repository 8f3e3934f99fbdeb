package stubs.rmi;

import com.hitachi.lanvivan.data.SanData;
import com.hitachi.lanvivan.data.SanDataException;
import com.hitachi.lanvivan.data.SanObject;
import com.hitachi.lanvivan.rmi.SanRemote;
import com.hitachi.lanvivan.rmi.SanRequest;
import com.hitachi.lanvivan.rmi.SanResponse;
import com.hitachi.lanvivan.rmi.SanRmiException;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the storage RMI server's supervisor object (SanRemote). It knows the data set
 * "GeneralParameter", accepts requests for the functions of the supported-methods table and
 * answers, from its {@link StorageState}:
 * <ul>
 * <li>SANreadStorageManagementServer (Model, SerialNumber): the control object's bind name
 *     (RmiControlObjBindName) when they name this storage;</li>
 * <li>SANauthenticateStorageUser (UserName, Password; the storage named by the general
 *     parameter's StorageInfo): AccountInfo with AuthBitmap, ResourceGroupBitmap and
 *     AllResourceGroup when the user and password match.</li>
 * </ul>
 * Every response holds ErrorInfo: ErrorCode (0 = done) and MessageId {function*100+module,
 * message}. More than maxinvoke requests at once are refused with code 2000 ("busy").
 */
class StorageSupervisor implements SanRemote {

	static final String GENERAL_PARAMETER = "GeneralParameter";
	static final String FUNC_READ_SERVER = "SANreadStorageManagementServer";
	static final String FUNC_AUTHENTICATE = "SANauthenticateStorageUser";

	static final int ERRCODE_BUSY = 2000;
	static final int ERRCODE_UNKNOWN = 1000;
	/** ErrorInfo of a request for another storage / of a failed authentication */
	static final int ERR_FUNC_MODULE = 2301;
	static final int ERR_NOT_THIS_STORAGE = 1;
	static final int ERR_AUTHENTICATION = 2;

	private final StorageState state;
	private final Map<?, ?> supportedMethods;
	private final String controlBindName;
	private final AtomicInteger running = new AtomicInteger();

	StorageSupervisor(StorageState state, Map<?, ?> supportedMethods, String controlBindName) {
		this.state = state;
		this.supportedMethods = supportedMethods;
		this.controlBindName = controlBindName;
	}

	@Override
	public SanData newData(String dataName) throws SanRmiException {
		if (!GENERAL_PARAMETER.equals(dataName)) {
			throw new SanRmiException(ERRCODE_UNKNOWN, "Unknown data : " + dataName);
		}
		return new SanData();
	}

	@Override
	public SanRequest newRequest(SanData generalParam, String functionId) throws SanRmiException {
		if (!supportedMethods.containsKey(functionId)) {
			throw new SanRmiException(ERRCODE_UNKNOWN, "Unsupported function : " + functionId);
		}
		return new SanRequest(functionId);
	}

	@Override
	public SanResponse invoke(SanData generalParam, SanRequest request) throws SanRmiException {
		if (running.incrementAndGet() > state.maxInvoke) {
			running.decrementAndGet();
			throw new SanRmiException(ERRCODE_BUSY, "Over maxnum of invoke thread : " + state.maxInvoke);
		}
		try {
			SanResponse response = new SanResponse();
			if (FUNC_READ_SERVER.equals(request.getFunctionId())) {
				boolean thisStorage = request.getInt("Model") == state.model
						&& request.getInt("SerialNumber") == state.serialNumber;
				if (thisStorage) {
					response.putString("RmiControlObjBindName", controlBindName);
				}
				putErrorInfo(response, thisStorage ? 0 : ERR_NOT_THIS_STORAGE);
			} else if (FUNC_AUTHENTICATE.equals(request.getFunctionId())) {
				SanObject storage = generalParam.getObj("StorageInfo");
				StorageState.User user = state.users.get(request.getString("UserName"));
				if (storage == null || storage.getInt("SerialNumber") != state.serialNumber) {
					putErrorInfo(response, ERR_NOT_THIS_STORAGE);
				} else if (user == null || !user.password.equals(request.getString("Password"))) {
					putErrorInfo(response, ERR_AUTHENTICATION);
				} else {
					SanObject account = response.newObj("AccountInfo");
					account.putBitSet("AuthBitmap", user.roles);
					account.putBitSet("ResourceGroupBitmap", user.resourceGroups);
					account.putBoolean("AllResourceGroup", user.allResourceGroup);
					putErrorInfo(response, 0);
				}
			} else {
				throw new SanRmiException(ERRCODE_UNKNOWN, "Unsupported function : " + request.getFunctionId());
			}
			return response;
		} catch (SanDataException e) {
			throw new SanRmiException(ERRCODE_UNKNOWN, "Invalid request : " + e.getMessage());
		} finally {
			running.decrementAndGet();
		}
	}

	private static void putErrorInfo(SanResponse response, int message) throws SanDataException {
		SanObject errorInfo = response.newObj("ErrorInfo");
		errorInfo.putInt("ErrorCode", message);
		errorInfo.putIntArray("MessageId", new int[]{message == 0 ? 0 : ERR_FUNC_MODULE, message});
	}
}
