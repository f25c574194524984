/*
 * Builds the application context shared by the LOPD tests: it loads the core XML configuration,
 * registers the components found under the lopd package and enables AspectJ-style auto-proxying,
 * so advice declared in scanned aspects applies to the beans that the tests autowire.
 */
package cat.gencat.ctti.canigo.arch.support.lopd.config;

import cat.gencat.ctti.canigo.arch.support.lopd.annotation.LOPDSecureTest;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.context.annotation.ImportResource;

@Configuration
@ImportResource({"classpath:cat/gencat/ctti/canigo/arch/core/config/canigo-core.xml"})
@ComponentScan(basePackages = "cat.gencat.ctti.canigo.arch.support.lopd")
@EnableAspectJAutoProxy
public class TestCanigoSupportLopdConfig {
	@Bean("testing")
	public LOPDSecureTest testing() {
		return new LOPDSecureTest();
	}
}
