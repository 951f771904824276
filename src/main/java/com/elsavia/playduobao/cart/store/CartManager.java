/*
 * Keeps the shopping cart as a LinkedHashMap of CartProduct keyed by the product id's decimal
 * string, read and written through AppContext's getCartItems and setCartItems. addToCart,
 * addLatestItem, removeFromCart, restoreCart and clearCart broadcast the number of distinct
 * products with ACTION_CART_UPDATE after they change the cart. A second store, a comma-terminated
 * product id list such as "12,34,", lives in the value behind getSessionToken and setSessionToken
 * and is managed by the stored-id methods and saveCartIds. Converters build CartProduct objects
 * from product or server cart responses, restoreCart rebuilds the whole cart from a server list,
 * and addToCartRemote sends an add request to the server.
 */
package com.elsavia.playduobao.cart.store;

import android.content.Context;
import android.content.Intent;

import cn.bd.aide.lib.json.JsonHelper;
import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.playduobao.AppContext;
import com.elsavia.playduobao.RequestHelper;
import com.elsavia.playduobao.abs.AbsResponse;
import com.elsavia.playduobao.cart.action.RemoteAddToCartAction;
import com.elsavia.playduobao.cart.model.CartProduct;
import com.elsavia.playduobao.cart.model.CartSelection;
import com.elsavia.playduobao.cart.response.RemoteCartResponse;
import com.elsavia.playduobao.net.ApiResult;
import com.elsavia.playduobao.net.EncryptedRequest;
import com.elsavia.playduobao.net.ResponseHandler;
import com.elsavia.playduobao.net.ResultCode;
import com.elsavia.playduobao.product.category.CategoryNames;
import com.elsavia.playduobao.product.entity.ProductEntity;
import com.elsavia.playduobao.product.response.ProductResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CartManager {

    public interface CartCallback {
        void onCartChanged();
        void onItemAdded(long productId, long periodId, int quantity);
    }

    /**
     * Action and extra key of the intent sent by broadcastCartCount; the extra holds the number of
     * distinct products in the map, not the sum of their counts.
     */
    public static String ACTION_CART_UPDATE = "com.elsavia.playduobao.cart.ACTION";
    public static String EXTRA_CART_NUMBER = "cart_number";

    /**
     * Copies the map's values into a new list in insertion order and never returns null, giving an
     * empty list when there is no cart. The CartProduct objects in the list are the ones held in
     * the map, so editing one edits the stored item.
     */
    public static List<CartProduct> getCartItems() {
        List<CartProduct> cartItems = new ArrayList<CartProduct>();
        LinkedHashMap<String, CartProduct> map = AppContext.getInstance().getCartItems();
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, CartProduct> entry: map.entrySet()) {
                cartItems.add(entry.getValue());
            }
        }
        return cartItems;
    }

    public static void saveCartMap(LinkedHashMap<String, CartProduct> map) {
        AppContext.getInstance().setCartItems(map);
    }

    /**
     * Sets type to 1 on this product's item and writes the map back; nothing is broadcast because
     * the number of items does not change. A product that is not in the cart leaves the store
     * untouched.
     */
    public static void markItemSelected(long productId) {
        LinkedHashMap<String, CartProduct> map = AppContext.getInstance().getCartItems();
        if (map != null && map.size() > 0) {
            if (map.containsKey(Long.toString(productId))) {
                CartProduct cartProduct = map.get(Long.toString(productId));
                if (cartProduct != null) {
                    cartProduct.type = 1;
                    map.put(Long.toString(cartProduct.productId), cartProduct);
                }
                AppContext.getInstance().setCartItems(map);
            }
        }
    }

    /**
     * Stores null rather than an empty map, so the getters take their null branch and return 0,
     * null or an empty list.
     */
    public static void clearCart() {
        AppContext.getInstance().setCartItems(null);
        broadcastCartCount(0);
    }

    /**
     * Returns the stored count for this product, or 0 when there is no cart or no such key.
     */
    public static int getItemQuantity(long productId) {
        int quantity = 0;
        LinkedHashMap<String, CartProduct> map = AppContext.getInstance().getCartItems();
        if (map != null && map.size() > 0) {
            if (map.containsKey(Long.toString(productId))) {
                CartProduct cartProduct = map.get(Long.toString(productId));
                quantity = cartProduct.count;
            }
        }
        return quantity;
    }

    /**
     * Returns the stored object itself, not a copy, or null when the cart is null, empty or lacks
     * the key.
     */
    public static CartProduct getCartItem(long productId) {
        CartProduct cartProduct = null;
        LinkedHashMap<String, CartProduct> map = AppContext.getInstance().getCartItems();
        if (map != null && map.size() > 0) {
            if (map.containsKey(Long.toString(productId))) {
                cartProduct = map.get(Long.toString(productId));
            }
        }
        return cartProduct;
    }

    /**
     * Counts distinct products: two items with counts 3 and 5 give 2 here and 8 from
     * getTotalQuantity.
     */
    public static int getCartSize() {
        int cartSize = 0;
        LinkedHashMap<String, CartProduct> map = AppContext.getInstance().getCartItems();
        if (map != null && map.size() > 0) {
            cartSize = map.size();
        }
        return cartSize;
    }

    /**
     * Sums count over every non-null item; null values in the map are skipped.
     */
    public static int getTotalQuantity() {
        int totalQuantity = 0;
        LinkedHashMap<String, CartProduct> map = AppContext.getInstance().getCartItems();
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, CartProduct> entry: map.entrySet()) {
                CartProduct cartProduct = entry.getValue();
                if (cartProduct != null) {
                    totalQuantity += cartProduct.count;
                }
            }
        }
        return totalQuantity;
    }

    /**
     * Adds quantity to the passed object's own count, then stores that object under its product
     * id, replacing any earlier entry. The stored count is therefore the passed count plus
     * quantity, not the old stored count plus quantity: a passed count of 2 and a quantity of 3
     * store 5 whatever was stored before. Returns and broadcasts the number of distinct products.
     */
    public static int addToCart(CartProduct cartProduct, Integer quantity) {
        LinkedHashMap<String, CartProduct> map = AppContext.getInstance().getCartItems();
        cartProduct.count = cartProduct.count + quantity;
        if (map != null && map.size() > 0) {
            if (map.containsKey(Long.toString(cartProduct.productId))) {
                map.put(Long.toString(cartProduct.productId), cartProduct);
            } else {
                map.put(Long.toString(cartProduct.productId), cartProduct);
            }
        } else {
            // With no usable map, a fresh one starts the cart with this single item.
            map = new LinkedHashMap<>();
            map.put(Long.toString(cartProduct.productId), cartProduct);
        }
        AppContext.getInstance().setCartItems(map);
        int cartSize = map.size();
        broadcastCartCount(cartSize);
        return cartSize;
    }

    /**
     * Stores the item with its count set to lastPeriodSurplus narrowed to int and its type set to
     * 2, replacing any entry for the same product; a surplus of 40 stores a count of 40. Returns
     * and broadcasts the distinct-product count.
     */
    public static int addLatestItem(CartProduct cartProduct) {
        LinkedHashMap<String, CartProduct> map = AppContext.getInstance().getCartItems();
        cartProduct.count = (int) cartProduct.lastPeriodSurplus;
        cartProduct.type = 2;
        if (map != null && map.size() > 0) {
            map.put(Long.toString(cartProduct.productId), cartProduct);
        } else {
            map = new LinkedHashMap<String, CartProduct>();
            map.put(Long.toString(cartProduct.productId), cartProduct);
        }
        AppContext.getInstance().setCartItems(map);
        int cartSize = map.size();
        broadcastCartCount(cartSize);
        return cartSize;
    }

    /**
     * Removes the product from the map and broadcasts the remaining size even when the product was
     * absent; with no cart both the broadcast and the result are 0.
     */
    public static int removeFromCart(long productId) {
        int cartSize = 0;
        LinkedHashMap<String, CartProduct> map = AppContext.getInstance().getCartItems();

        if (map != null && map.size() > 0) {
            if (map.containsKey(Long.toString(productId))) {
                map.remove(Long.toString(productId));
            }
            cartSize = map.size();
        }
        broadcastCartCount(cartSize);
        return cartSize;
    }

    /**
     * Counts the non-empty ids in the stored comma-separated list. String.split drops trailing
     * empty strings and the loop skips empty ones in between, so "12,,34," gives 2.
     */
    public static int getStoredIdCount() {
        int count = 0;
        String ids = AppContext.getInstance().getSessionToken();
        if (!StringUtils.isEmpty(ids)) {
            String[] idArray = ids.split(",");
            if (idArray.length > 0) {
                for (int i = 0; i < idArray.length; ++i) {
                    String id = idArray[i];
                    if (!StringUtils.isEmpty(id)) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Appends the id and a comma unless the id is already listed, so "12,34," plus 56 becomes
     * "12,34,56,". Returns true on every path, including when the id was already present.
     */
    public static boolean addStoredId(long productId) {
        boolean added = true;
        String ids = AppContext.getInstance().getSessionToken();
        if (!StringUtils.isEmpty(ids)) {
            String[] idArray = ids.split(",");
            if (idArray.length > 0) {
                boolean duplicated = false;
                for (int i = 0; i < idArray.length; ++i) {
                    String id = idArray[i];
                    if (!StringUtils.isEmpty(id)) {
                        if (id.equalsIgnoreCase(Long.toString(productId))) {
                            duplicated = true;
                            break;
                        }
                    }
                }
                if (!duplicated) {
                    ids += Long.toString(productId) + ",";
                }
            } else {
                // A list made only of separators, such as ",", splits to an empty array and is
                // replaced by this id alone.
                ids = Long.toString(productId) + ",";
            }
        } else {
            ids = Long.toString(productId) + ",";
        }
        AppContext.getInstance().setSessionToken(ids);
        return added;
    }

    /**
     * Rebuilds the list without any occurrence of the id, keeping the trailing-comma form:
     * removing 12 from "12,34," stores "34,", and removing the last id stores an empty string.
     * Returns true whenever a non-empty list was present, even if the id was not in it; an empty
     * or missing list is left alone and gives false.
     */
    public static boolean removeStoredId(long productId) {
        boolean removed = false;
        String ids = AppContext.getInstance().getSessionToken();
        if (!StringUtils.isEmpty(ids)) {
            String[] idArray = ids.split(",");
            String updateValues = "";
            if (idArray.length > 0) {
                for (int i = 0; i < idArray.length; ++i) {
                    String id = idArray[i];
                    if (!StringUtils.isEmpty(id)) {
                        if (id.equalsIgnoreCase(Long.toString(productId))) {
                            continue;
                        }
                        updateValues += id + ",";
                    }
                }
            }
            AppContext.getInstance().setSessionToken(updateValues);
            removed = true;
        }
        return removed;
    }

    /**
     * Linear scan of the stored list that ignores empty segments and compares decimal strings with
     * equalsIgnoreCase.
     */
    public static boolean containsStoredId(long productId) {
        boolean exist = false;
        String ids = AppContext.getInstance().getSessionToken();
        if (!StringUtils.isEmpty(ids)) {
            String[] idArray = ids.split(",");
            if (idArray.length > 0) {
                for (int i = 0; i < idArray.length; ++i) {
                    String id = idArray[i];
                    if (!StringUtils.isEmpty(id)) {
                        if (id.equalsIgnoreCase(Long.toString(productId))) {
                            exist = true;
                            break;
                        }
                    }
                }
            }
        }
        return exist;
    }

    /**
     * Turns the cart into CartSelection entries and serializes them with JsonHelper; an exception
     * is printed and yields an empty string. With no cart, toCartSummaries returns null and that
     * null is what gets serialized.
     */
    public static String serializeCartItems() {
        String result = "";
        try {
            List<CartSelection> cartSelectionList = toCartSummaries();
            result = JsonHelper.toJson(cartSelectionList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Overwrites the stored id list with the cart's product ids in insertion order, each followed
     * by a comma; an empty or missing cart stores an empty string.
     */
    public static void saveCartIds() {
        LinkedHashMap<String, CartProduct> map = AppContext.getInstance().getCartItems();
        String ids = "";
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, CartProduct> entry: map.entrySet()) {
                CartProduct cartProduct = entry.getValue();
                if (cartProduct != null) {
                    ids += Long.toString(cartProduct.productId) + ",";
                }
            }
        }
        AppContext.getInstance().setSessionToken(ids);
    }

    public static void clearStoredIds() {
        AppContext.getInstance().setSessionToken(null);
    }

    /**
     * Maps each non-null item to a CartSelection that carries productId, periodId and count as
     * qty. Returns null rather than an empty list when there is no cart or only null values, so
     * callers must check for null.
     */
    public static List<CartSelection> toCartSummaries() {
        List<CartSelection> summaries = null;
        LinkedHashMap<String, CartProduct> map = AppContext.getInstance().getCartItems();
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, CartProduct> entry: map.entrySet()) {
                CartProduct cartProduct = entry.getValue();
                if (cartProduct != null) {
                    CartSelection cartSelection = new CartSelection();
                    cartSelection.productId = cartProduct.productId;
                    cartSelection.periodId = cartProduct.periodId;
                    cartSelection.qty = cartProduct.count;
                    if (summaries == null) {
                        summaries = new ArrayList<CartSelection>();
                    }
                    summaries.add(cartSelection);
                }
            }
        }
        return summaries;
    }

    /**
     * Builds a new item from a product response, or returns null for null input. periodId is taken
     * from lastPeriodId, type is 1, and tenFlag is set to 1 only when buyCoin equals
     * ProductEntity.TEN_YUAN; otherwise it keeps CartProduct's default. count is not copied and
     * keeps CartProduct's default.
     */
    public static CartProduct fromProductResponse(ProductResponse productResponse) {
        CartProduct cartProduct = null;
        if (productResponse != null) {
            cartProduct = new CartProduct();
            cartProduct.productId = productResponse.productId;
            cartProduct.name = productResponse.name;
            cartProduct.categoryId = productResponse.categoryId;
            cartProduct.categoryName = CategoryNames.getCategoryName(AppContext.getInstance(), productResponse.categoryId);
            cartProduct.picUrl = productResponse.coverImg;
            cartProduct.periodId = productResponse.lastPeriodId;
            cartProduct.lastPeriodId = productResponse.lastPeriodId;
            cartProduct.shippingTypeId = productResponse.shippingTypeId;
            cartProduct.defaultBuyCoin = productResponse.defaultBuyCoin;
            cartProduct.buyCoin = productResponse.buyCoin;
            cartProduct.price = productResponse.price;
            cartProduct.lastPeriodSurplus = productResponse.lastPeriodSurplus;
            cartProduct.type = 1;
            if (productResponse.buyCoin == ProductEntity.TEN_YUAN) {
                cartProduct.tenFlag = 1;
            }
        }
        return  cartProduct;
    }

    /**
     * Builds an item from one server cart entry, or returns null for null input. Unlike
     * fromProductResponse it copies count and type from the server, keeps periodId separate from
     * lastPeriodId, and sets tenFlag to 0 explicitly when buyCoin is not TEN_YUAN.
     */
    public static CartProduct fromRemoteCartResponse(RemoteCartResponse remoteCartResponse) {
        CartProduct cartProduct = null;
        if (remoteCartResponse != null) {
            cartProduct = new CartProduct();
            cartProduct.productId = remoteCartResponse.productId;
            cartProduct.name = remoteCartResponse.name;
            cartProduct.categoryId = remoteCartResponse.categoryId;
            cartProduct.categoryName = CategoryNames.getCategoryName(AppContext.getInstance(), remoteCartResponse.categoryId);
            cartProduct.picUrl = remoteCartResponse.coverImg;
            cartProduct.periodId = remoteCartResponse.periodId;
            cartProduct.lastPeriodId = remoteCartResponse.lastPeriodId;
            cartProduct.shippingTypeId = remoteCartResponse.shippingTypeId;
            cartProduct.defaultBuyCoin = remoteCartResponse.defaultBuyCoin;
            cartProduct.buyCoin = remoteCartResponse.buyCoin;
            cartProduct.price = remoteCartResponse.price;
            cartProduct.lastPeriodSurplus = remoteCartResponse.lastPeriodSurplus;
            cartProduct.count = remoteCartResponse.count;
            cartProduct.type = remoteCartResponse.type;
            if (remoteCartResponse.buyCoin == ProductEntity.TEN_YUAN) {
                cartProduct.tenFlag = 1;
            } else {
                cartProduct.tenFlag = 0;
            }
        }
        return  cartProduct;
    }

    /**
     * Replaces the local cart with the remote list. A null or empty list empties the stored cart
     * (clearCart, which broadcasts 0).
     */
    public static void restoreCart(List<RemoteCartResponse> remoteCartResponseList) {
        if (remoteCartResponseList != null && remoteCartResponseList.size() > 0) {
            LinkedHashMap<String, CartProduct> map = new LinkedHashMap<>();
            for (int i = 0; i < remoteCartResponseList.size(); ++i) {
                RemoteCartResponse remoteCartResponse = remoteCartResponseList.get(i);
                CartProduct cartProduct = fromRemoteCartResponse(remoteCartResponse);
                // Entries that are null or have a productId of 0 or below are dropped. The key,
                // productId + "", is the same string Long.toString gives, so the other lookups
                // find these items; a repeated productId overwrites the earlier item but keeps its
                // first position in the map.
                if (cartProduct != null && cartProduct.productId > 0) {
                    map.put(cartProduct.productId + "", cartProduct);
                }
            }
            // The map is stored before the broadcast, so a listener that reads the cart on receipt
            // sees the new items.
            saveCartMap(map);
            // The count broadcast is the stored size, taken after entries are dropped or merged.
            broadcastCartCount(map.size());
        } else {
            clearCart();
        }
    }

    /**
     * Sends the count through AppContext.sendBroadcast as an intent with ACTION_CART_UPDATE and an
     * int EXTRA_CART_NUMBER extra.
     */
    public static void broadcastCartCount(int cartSize) {
        Intent intent = new Intent(ACTION_CART_UPDATE);
        intent.putExtra(EXTRA_CART_NUMBER, cartSize);
        AppContext.getInstance().sendBroadcast(intent);
    }

    /**
     * Sends an add-to-cart request for the product, period and quantity through RequestHelper. The
     * local map is left unchanged here whatever the server answers, and none of the three
     * callbacks acts on the result.
     */
    public static void addToCartRemote(Context context, long productId, long periodId, int quantity) {
        RequestHelper.sendRequest(context, RemoteAddToCartAction.newInstance(productId, periodId, quantity),
                new ResponseHandler<AbsResponse>() {

                    @Override
                    public void onSuccess(AbsResponse absResponse, ApiResult apiResult) {

                    }

                    @Override
                    public void onResponse(AbsResponse absResponse, ApiResult apiResult, ResultCode resultCode) {

                    }

                    @Override
                    public void onError(EncryptedRequest encryptedRequest, ApiResult apiResult) {

                    }
                });
    }
}
