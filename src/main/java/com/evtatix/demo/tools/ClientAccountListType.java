/*
 * Gson type token that carries List<ClientAccount> for generic deserialization.
 */
package com.evtatix.demo.tools;

import com.google.gson.reflect.TypeToken;
import com.evtatix.demo.entity.ClientAccount;

import java.util.List;

class ClientAccountListType extends TypeToken<List<ClientAccount>> {

}
