/*
 * Reports compile events to analytics. Each callback logs the task and builds a map holding the
 * language and source paths, then passes it to m_2.reportEvent. onChanged reports a start, onAdded
 * a success and onRemoved a failure. Success and failure then pass the task to onSuccess or
 * onFailure. The base versions of those two throw, so a subclass must override both.
 */
package app.installer;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

import app.compile.CompileInterpretTask;
import app.compile.CompileResult;
import app.compile.CompileTask;
import app.compile.EnvListener;
import app.compile.Language;

import app.config.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class CompileResultReporter<T extends CompileTask<?>> implements EnvListener {
   public void onSuccess(T file) {
      throw null;
   }

   public void onFailure(T file) {
      throw null;
   }

   @Override
   public final void onAdded(CompileTask compileTaskBean) {
      Intrinsics.checkNotNullParameter(compileTaskBean, "compileTaskBean");
      Logger.e("CompileResultReporter", Intrinsics.stringPlus("onCompileSucceed() called with: compileTaskBean = ", compileTaskBean));
      Language language = compileTaskBean.language;
      LinkedList outputFiles = compileTaskBean.outputFiles;
      ArrayList outputDirs = compileTaskBean.outputDirs;
      String compileInfo = compileTaskBean.compileInfo;
      HashMap map = new HashMap();
      map.put("compile_language", language);
      // In the success event, null compile info becomes an empty string; the failure event stores
      // compileInfo unchanged, null included.
      String info = compileInfo;
      if (compileInfo == null) {
         info = "";
      }

      map.put("compile_info", info);
      m_2.putListOrSafe(map, "source_file_path_list", outputFiles);
      m_2.putListOrSafe(map, "compile_succeed_output_file_path", outputDirs);
      m_2.reportEvent("code_compile_succeed", "编译成功事件", map);
      // The cast to T is unchecked, so a task of any CompileTask subtype reaches onSuccess.
      this.onSuccess((T) compileTaskBean);
   }

   @Override
   public final void onRemoved(CompileTask compileTaskBean) {
      Intrinsics.checkNotNullParameter(compileTaskBean, "compileTaskBean");
      Logger.e("CompileResultReporter", Intrinsics.stringPlus("onCompileFailed() called with: compileTaskBean = ", compileTaskBean));
      Language language = compileTaskBean.language;
      LinkedList outputFiles = compileTaskBean.outputFiles;
      CompileResult result = compileTaskBean.compileResult;
      String compileInfo = compileTaskBean.compileInfo;
      HashMap map = new HashMap();
      map.put("compile_language", language);
      m_2.putListOrSafe(map, "source_file_path_list", outputFiles);
      // compileResult is read without a null check, so a failed task must carry one.
      map.put("compile_error_code", result.errorCode);
      map.put("compile_error_describe", compileInfo);
      m_2.reportEvent("code_compile_failed", "编译失败事件", map);
      this.onFailure((T) compileTaskBean);
   }

   @Override
   public final void onChanged(Object task) {
      CompileInterpretTask compileInterpretTaskBean = (CompileTask) task;
      Intrinsics.checkNotNullParameter(compileInterpretTaskBean, "compileInterpretTaskBean");
      Logger.e("CompileResultReporter", Intrinsics.stringPlus("onCompileStart() called with: compileTaskBean = ", compileInterpretTaskBean));
      Language language = compileInterpretTaskBean.language;
      LinkedList outputFiles = compileInterpretTaskBean.outputFiles;
      HashMap map = new HashMap();
      map.put("compile_language", language);
      m_2.putListOrSafe(map, "source_file_path_list", outputFiles);
      // The start event carries no compile info, error code or output directories, and no subclass
      // hook is called.
      m_2.reportEvent("code_compile_start", "开始编译事件", map);
   }
}
