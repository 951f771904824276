/*
 * Loads the product list page by page for the LoadAdapter machinery. onNewRequest builds a
 * TenYuanListAction from the page number and the current sortOrder. The handler from
 * createResponseListener sends success to onSucceedInternal and other outcomes to onErrorInternal,
 * each tagged with the request mode. buildPageFrom and isLastPage cast a response to
 * ProductListResponse and turn it into ProductEntity rows and a last-page flag. Each row is drawn
 * by a CommonProductItemController that reports cart adds to the context given to the constructor.
 */
package com.elsavia.playduobao.tenyuan.adapter;

import android.content.Context;

import com.elsavia.playduobao.abs.AbsResponse;
import com.elsavia.playduobao.abs.ListItemController;
import com.elsavia.playduobao.abs.LoadAdapter;
import com.elsavia.playduobao.animation.CartAddListener;
import com.elsavia.playduobao.net.ApiRequest;
import com.elsavia.playduobao.net.ApiResult;
import com.elsavia.playduobao.net.ResponseHandler;
import com.elsavia.playduobao.net.ResultCode;
import com.elsavia.playduobao.product.entity.ProductEntity;
import com.elsavia.playduobao.product.item.CommonProductItemController;
import com.elsavia.playduobao.product.response.ProductListResponse;
import com.elsavia.playduobao.product.response.ProductResponse;
import com.elsavia.playduobao.tenyuan.action.TenYuanListAction;
import com.elsavia.playduobao.view.ProductListSelector;

import java.util.ArrayList;
import java.util.List;

public class TenYuanListAdapter extends LoadAdapter {

	private CartAddListener callback;
	
	/**
	 * The default matches the selector's initial order in TenYuanActivity. It changes only through
	 * setSortOrder and is read each time a request is built.
	 */
	private ProductListSelector.ProductOrder sortOrder = ProductListSelector.ProductOrder.OrderByHottest;
	
	@Override
	public List buildPageFrom(AbsResponse response) {
		// The cast assumes every response handled here is a ProductListResponse; any other type
		// throws ClassCastException.
		return parseProducts((ProductListResponse) response);
	}

	@Override
	public boolean isLastPage(AbsResponse response) {
		return checkLastPage((ProductListResponse) response);
	}

	public TenYuanListAdapter(Context context) {
		super(context);
		// The context must implement CartAddListener, or this cast throws ClassCastException.
		callback = (CartAddListener) context;
	}
	
	public void setSortOrder(ProductListSelector.ProductOrder sortOrder) {
		this.sortOrder = sortOrder;
	}
	
	@Override
	public ApiRequest onNewRequest(int page) {
		return TenYuanListAction.newInstance(page, sortOrder);
	}

	public List<ProductEntity> parseProducts(ProductListResponse response) {
		List<ProductEntity> entities = new ArrayList<ProductEntity>();
		// An empty mProducts list yields an empty page, and a null one throws
		// NullPointerException. Each entity is filled through onParse in response order.
		for (ProductResponse productResponse : response.mProducts) {
			ProductEntity entity = new ProductEntity();
			entity.onParse(productResponse);
			entities.add(entity);
		}
		return entities;
	}

	public boolean checkLastPage(ProductListResponse response) {
		// The Pagination carried by the response decides the last page, so a response without
		// pagination would throw here.
		return response.pagination.isLastPage();
	}

	@Override
	public ListItemController<ProductEntity> onNewController() {
		return new CommonProductItemController(callback);
	}
	
	@Override
	public ResponseHandler<ProductListResponse> createResponseListener(final LoadAdapter.ListViewCallback.ReqMode mode) {
		return new ResponseHandler<ProductListResponse>() {
			@Override
			public void onSuccess(ProductListResponse response, ApiResult apiResult) {
				// mode is captured as final, so each handler reports results for the request mode
				// it was created with.
				onSucceedInternal(response, apiResult, mode);
			}
			
			@Override
			public void onResponse(ProductListResponse response, ApiResult apiResult, ResultCode code) {
				// Every non-success outcome goes to the error path together with its result code.
				onErrorInternal(response, apiResult, code, mode);
			}
		};
	}

}
