/*
 * Singleton that sends the integral shop's record, trade and exchange requests through
 * NewHttpUtils, adapting each response handler to an RxJava Subscriber. Record, list, certificate,
 * volume, detail and confirm calls use requestPostAsync. Revoke, transaction list, trade, demand
 * and exchange calls use requestPostAsyncEncrypt, which also takes an issuer id string, a tag and
 * a boolean flag. Methods keep no state between calls, so they can run in any order; the class
 * holds only the shared instance. A failure's errorValue becomes the message of the Exception sent
 * to onError.
 */
package art.com.jdjdpm.part.integralShop;

import art.com.jdjdpm.part.integralShop.model.ApplyRecordModel;
import art.com.jdjdpm.part.integralShop.model.ExchangeArtListModel;
import art.com.jdjdpm.part.integralShop.model.ExchangeConfirmModel;
import art.com.jdjdpm.part.integralShop.model.ExchangeModel;
import art.com.jdjdpm.part.integralShop.model.IntegralArtDetailModel;
import art.com.jdjdpm.part.integralShop.model.RefreshCertTypeModel;
import art.com.jdjdpm.part.integralShop.model.ReleaseDemandModel;
import art.com.jdjdpm.part.integralShop.model.RequestTradeModel;
import art.com.jdjdpm.part.integralShop.model.RevokeApplyModel;
import art.com.jdjdpm.part.integralShop.model.TradeVolumeModel;
import art.com.jdjdpm.part.integralShop.model.TransactionListModel;
import art.com.jdjdpm.part.integralShop.model.TransactionRecordModel;
import art.com.jdjdpm.utils.http.ErrorCode;
import art.com.jdjdpm.utils.http.NewHttpUtils;
import art.com.jdjdpm.utils.http.base.BaseController;

import java.util.Map;

import rx.Subscriber;

/**
 * Each method builds the model's Input and posts it asynchronously. A success goes to
 * subscriber.onNext; a failure to subscriber.onError.
 */
public class TransactionController extends BaseController
{
	/**
	 * Created on the first getInstance call and never reset.
	 */
	private static TransactionController mInstance;

	/**
	 * Double-checked locking: the outer null test skips locking once the instance exists; the
	 * inner test under the class lock stops two threads that both passed the outer test from each
	 * building one.
	 */
	public static TransactionController getInstance(){
		if(mInstance == null){
			synchronized (TransactionController.class){
				if(mInstance == null){
					mInstance = new TransactionController();
				}
			}
		}
		return mInstance;
	}

	/**
	 * The whole map goes to TransactionRecordModel.Input.buildInput, which decides which keys it
	 * reads.
	 */
	public void getTransactionRecord(final Map<String,Object> map,final Subscriber subscriber)
	{
			TransactionRecordModel.Input input = TransactionRecordModel.Input.buildInput(map);
			NewHttpUtils.requestPostAsync(input,
					TransactionRecordModel.class,
					new NewHttpUtils.HttpResponseHandler<TransactionRecordModel>(){


						@Override
						public void onSuccess(TransactionRecordModel called) {
							subscriber.onNext(called);
						}

						@Override
						public void onFailure(ErrorCode errorCode) {
							// Subscribers see only the errorValue text, not the ErrorCode itself.
							subscriber.onError(new Exception(errorCode.errorValue));
						}
					});
	}

	/**
	 * Same shape as getTransactionRecord, but the map builds an ApplyRecordModel input.
	 */
	public void getApplyRecord(final Map<String,Object> map,final Subscriber subscriber)
	{
			ApplyRecordModel.Input input = ApplyRecordModel.Input.buildInput(map);
			NewHttpUtils.requestPostAsync(input,
					ApplyRecordModel.class,
					new NewHttpUtils.HttpResponseHandler<ApplyRecordModel>(){

						@Override
						public void onSuccess(ApplyRecordModel called) {
							subscriber.onNext(called);
						}

						@Override
						public void onFailure(ErrorCode errorCode) {
							subscriber.onError(new Exception(errorCode.errorValue));
						}
					});
	}

	/**
	 * applyId goes only into the URL path; issuerId is passed only to the encrypted call.
	 */
	public void revokeApply(final Long applyId, final Subscriber subscriber, String issuerId){
		RevokeApplyModel.Input input = RevokeApplyModel.Input.buildInput(applyId);


		// Encrypted with tag req and flag true, the same pair releaseDemand uses.
		NewHttpUtils.requestPostAsyncEncrypt(input,
				issuerId,
				RevokeApplyModel.class,
				"req",
				true,
				new NewHttpUtils.HttpResponseHandler<RevokeApplyModel> (){

					@Override
					public void onSuccess(RevokeApplyModel called) {
						subscriber.onNext(called);
					}

					@Override
					public void onFailure(ErrorCode errorCode) {
						subscriber.onError(new Exception(errorCode.errorValue));
					}
				});
	}

	/**
	 * The subscriber is typed here, so it must accept ExchangeArtListModel or a supertype.
	 */
	public void getExchangeArtList(final Map<String ,Object> map, final Subscriber<? super ExchangeArtListModel> subscriber){
		ExchangeArtListModel.Input input = ExchangeArtListModel.Input.buildInput(map);
		NewHttpUtils.requestPostAsync(input, ExchangeArtListModel.class,
				new NewHttpUtils.HttpResponseHandler<ExchangeArtListModel> (){

					@Override
					public void onSuccess(ExchangeArtListModel called) {
						subscriber.onNext(called);
					}

					@Override
					public void onFailure(ErrorCode errorCode) {
						subscriber.onError(new Exception(errorCode.errorValue));
					}
				});
	}

	public void getTransactionList(final Map<String, Object> map, final Subscriber subscriber){
		TransactionListModel.Input input = TransactionListModel.Input.buildInput(map);
		// The issuer id comes from the same map as the input and is cast to String: an Integer
		// value throws ClassCastException, and a missing key gives null. This is the only
		// encrypted call passing false as the flag.
		NewHttpUtils.requestPostAsyncEncrypt(input,
				(String) map.get("issuerId"),
				TransactionListModel.class,
				"req",
				false,
				new NewHttpUtils.HttpResponseHandler<TransactionListModel>() {
					@Override
					public void onSuccess(TransactionListModel called) {
						subscriber.onNext(called);
					}

					@Override
					public void onFailure(ErrorCode errorCode) {
						subscriber.onError(new Exception(errorCode.errorValue));
					}
				});

	}

	public void requestTrade(Map<String ,Object> map, final Subscriber <? super RequestTradeModel> subscriber)
	{
			RequestTradeModel.Input input = RequestTradeModel.Input.buildInput(map);
			// The issuer id becomes text through + "", so any type works: an Integer 12 gives "12"
			// and a missing key gives "null". The tag is tra.
			NewHttpUtils.requestPostAsyncEncrypt(input,
					map.get("issuerId") + "",
					RequestTradeModel.class,
					"tra",
					true,
					new NewHttpUtils.HttpResponseHandler<RequestTradeModel>(){

						@Override
						public void onSuccess(RequestTradeModel called) {
							subscriber.onNext(called);
						}

						@Override
						public void onFailure(ErrorCode errorCode) {
							subscriber.onError(new Exception(errorCode.errorValue));
						}
					});
	}

	public void refreshCertType(String id, final Subscriber<? super RefreshCertTypeModel> subscriber){
			// Only the id string goes into the input, and the call is unencrypted.
			RefreshCertTypeModel.Input input = RefreshCertTypeModel.Input.buildInput(id);
			NewHttpUtils.requestPostAsync(input, RefreshCertTypeModel.class,
					new NewHttpUtils.HttpResponseHandler<RefreshCertTypeModel>(){

						@Override
						public void onSuccess(RefreshCertTypeModel called) {
							subscriber.onNext(called);
						}

						@Override
						public void onFailure(ErrorCode errorCode) {
							subscriber.onError(new Exception(errorCode.errorValue));
						}
					});
	}

	public void getTradeVolume(String issuerId, final Subscriber<? super TradeVolumeModel>subscriber){
			// The issuer id goes into the input body here, not as a separate argument.
			TradeVolumeModel.Input input = TradeVolumeModel.Input.buildInput(issuerId);
			NewHttpUtils.requestPostAsync(input,
					TradeVolumeModel.class,
					new NewHttpUtils.HttpResponseHandler<TradeVolumeModel>() {
						@Override
						public void onSuccess(TradeVolumeModel called) {
							subscriber.onNext(called);
						}

						@Override
						public void onFailure(ErrorCode errorCode) {
							subscriber.onError(new Exception(errorCode.errorValue));
						}
					});
	}

	public void releaseDemand(final Subscriber<? super ReleaseDemandModel> subscriber, String issuerId, String integral, String unitPrice, Integer demandType, Integer type){

		// issuerId is used twice, inside the input and as the encryption argument; integral and
		// unitPrice stay strings for buildInput.
		ReleaseDemandModel.Input input = ReleaseDemandModel.Input.buildInput(issuerId,integral, unitPrice,demandType,type);
		NewHttpUtils.requestPostAsyncEncrypt(input,
				issuerId,
				ReleaseDemandModel.class,
				"req",
				true,
				new NewHttpUtils.HttpResponseHandler<ReleaseDemandModel>() {
					@Override
					public void onSuccess(ReleaseDemandModel called) {
						subscriber.onNext(called);
					}

					@Override
					public void onFailure(ErrorCode errorCode) {
						subscriber.onError(new Exception(errorCode.errorValue));
					}
				});

	}

	public void getIntegralArtDetail(Long id,final Subscriber<? super IntegralArtDetailModel> subscriber){
		// Unencrypted lookup in which only the art id reaches the input.
		IntegralArtDetailModel.Input input = IntegralArtDetailModel.Input.buildInput(id);
		NewHttpUtils.requestPostAsync(input,
				IntegralArtDetailModel.class,
				new NewHttpUtils.HttpResponseHandler<IntegralArtDetailModel>() {
					@Override
					public void onSuccess(IntegralArtDetailModel called) {
						subscriber.onNext(called);
					}

					@Override
					public void onFailure(ErrorCode errorCode) {
						subscriber.onError(new Exception(errorCode.errorValue));
					}
				});
	}

	public void exchangeConfirm(Integer issuerId, int num, Long id, final Subscriber<? super ExchangeConfirmModel> subscriber){
		// buildInput takes (issuerId, id, num), not this method's parameter order (issuerId, num, id).
		ExchangeConfirmModel.Input input = ExchangeConfirmModel.Input.buildInput(issuerId,id,num);
		// Unlike exchange, this call is unencrypted and carries issuerId in the body.
		NewHttpUtils.requestPostAsync(input,
				ExchangeConfirmModel.class,
				new NewHttpUtils.HttpResponseHandler<ExchangeConfirmModel>() {
					@Override
					public void onSuccess(ExchangeConfirmModel called) {
						subscriber.onNext(called);
					}

					@Override
					public void onFailure(ErrorCode errorCode) {
						subscriber.onError(new Exception(errorCode.errorValue));
					}
				});
	}

	/**
	 * issuerId is not in the body. It only becomes the string second argument of the encrypted
	 * call, and is "null" when issuerId is null. artId, exchangeNum and consigneeId form the input.
	 */
	public void exchange(Long artId, Integer issuerId, int exchangeNum, Long consigneeId, final Subscriber<? super ExchangeModel> subscriber){
		ExchangeModel.Input input = ExchangeModel.Input.buildInput(artId,exchangeNum,consigneeId);
		// The tag exchange appears only in this call.
		NewHttpUtils.requestPostAsyncEncrypt(input,
				issuerId + "",
				ExchangeModel.class,
				"exchange",
				true,
				new NewHttpUtils.HttpResponseHandler<ExchangeModel>() {
					@Override
					public void onSuccess(ExchangeModel called) {
						subscriber.onNext(called);
					}

					@Override
					public void onFailure(ErrorCode errorCode) {
						subscriber.onError(new Exception(errorCode.errorValue));
					}
				});
	}
}
