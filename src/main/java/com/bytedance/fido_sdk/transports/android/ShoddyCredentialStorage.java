/*
 * Keeps credential sources as a JSON array in one file, converting each entry to and from its Pojo
 * form through the shared Gson instance. getAll parses the whole file on each call; when the file
 * has no content yet, it writes back an empty array and returns an empty list. reset serializes
 * the given list and overwrites the file. Every call reads or writes the full list, so no partial
 * updates exist.
 */
package com.bytedance.fido_sdk.transports.android;

import com.bytedance.fido_sdk.base.JsonutilKt;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.EmptyList;

import unnamed.CollectionSizes;
import kotlin.jvm.internal.Intrinsics;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;

public final class ShoddyCredentialStorage implements CredentialStorage {
    private final File file;

    public ShoddyCredentialStorage(File file) {
        Intrinsics.checkNotNullParameter(file, "file");
        this.file = file;
    }

    @Override
    public List<PublicKeyCredentialSource> getAll() throws IOException {
        String script;
        Object out;
        List json;
        Object obj;
        try {
            // A missing file, bad JSON or a failing toPCS conversion all end in the catch below;
            // only a missing or empty file falls back to an empty list.
            script = FilesKt.readText(this.file, Charsets.UTF_8);
            obj = JsonutilKt.getGson().fromJson(script, new TypeToken<List<? extends PublicKeyCredentialSource.Pojo>>() {
            }.getType());
            // Gson returns null for an empty document, so this check throws for a zero-length
            // file. The catch block then sees length 0 and selects the fallback instead of
            // rethrowing.
            Intrinsics.checkNotNullExpressionValue(obj, "file.readText().toObj<Li\u2026CredentialSource.Pojo>>()");
            Iterable<PublicKeyCredentialSource.Pojo> iterable = (Iterable<PublicKeyCredentialSource.Pojo>) obj;
            // Conversion runs entry by entry. If any toPCS call fails, the whole list is
            // discarded, because out is assigned only after the loop finishes.
            Collection destination = new ArrayList(CollectionSizes.collectionSize(iterable));
            for (PublicKeyCredentialSource.Pojo item : iterable) {
                destination.add(item.toPCS());
            }
            out = (List) destination;
        } catch (Throwable th) {
            // A file that exists and has content is never overwritten here. Any read, parse or
            // conversion error is rethrown as IOException with the original error as its cause,
            // and the write below is skipped.
            if (this.file.exists() && this.file.length() > 0) {
                throw new IOException(th);
            }
            // null marks the fallback case for the block that follows.
            out = null;
        }
        json = (List) out;
        // Missing or empty storage falls back to an empty list, which is written back to the file.
        if (json == null) {
            json = EmptyList.INSTANCE;
            // writeText creates or truncates the file. If that write fails, its IOException
            // propagates out of getAll.
            File file2 = this.file;
            Collection receiver = json;
            Collection destination = new ArrayList(CollectionSizes.collectionSize(receiver));
            for (Object item : receiver) {
                destination.add(((PublicKeyCredentialSource) item).toPojo());
            }
            script = JsonutilKt.toJsonString((List) destination);
            Intrinsics.checkNotNullExpressionValue(script, "emptyList.map { it.toPojo() }.toJsonString()");
            // This writes "[]" only where no stored entries exist.
            FilesKt.writeText(file2, script, Charsets.UTF_8);
        }
        // The result is either the freshly built ArrayList or the shared immutable EmptyList, so
        // callers cannot add to the list returned in the fallback case.
        return (List<PublicKeyCredentialSource>) json;
    }

    @Override
    public void reset(List<PublicKeyCredentialSource> list) throws IOException {
        Intrinsics.checkNotNullParameter(list, "list");

        File file = this.file;
        // Each source is converted with toPojo before serialization, which mirrors the toPCS
        // conversion in getAll.
        Collection obj2 = new ArrayList(CollectionSizes.collectionSize(list));
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            obj2.add(((PublicKeyCredentialSource) iterator.next()).toPojo());
        }
        String json = JsonutilKt.toJsonString((List) obj2);
        Intrinsics.checkNotNullExpressionValue(json, "list.map { it.toPojo() }.toJsonString()");
        // The whole file is replaced. An empty list stores an empty array, which a later getAll
        // parses back to an empty list without reaching the fallback.
        FilesKt.writeText(file, json, Charsets.UTF_8);
    }
}
